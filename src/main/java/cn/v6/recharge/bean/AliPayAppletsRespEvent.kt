package cn.v6.recharge.bean

import android.content.Intent
import com.common.bus.BaseEvent

/**
 * The intent the Alipay applet returned with.
 */
class AliPayAppletsRespEvent(val intent: Intent) : BaseEvent()
