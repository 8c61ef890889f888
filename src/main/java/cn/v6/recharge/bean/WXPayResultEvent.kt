package cn.v6.recharge.bean

import com.common.bus.BaseEvent

/**
 * The WeChat pay result: resultCode 0 paid, -1 failed, -2 cancelled.
 */
class WXPayResultEvent(val resultCode: Int, val requestId: String?) : BaseEvent()
