package cn.v6.v6library.event

import com.common.bus.BaseEvent

/**
 * 刷新个人信息
 */
class UserInfoUpdateEvent(var express: String) : BaseEvent() {
}
