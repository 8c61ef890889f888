package cn.v6.sixrooms.router

import com.common.bus.BaseEvent

/**
 *  路由参数基类
 */
open class RouterParam : BaseEvent()
