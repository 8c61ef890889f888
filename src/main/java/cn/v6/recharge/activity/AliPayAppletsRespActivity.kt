/*
 * Receives the Alipay applet response intent, reposts the raw intent on V6RxBus as an
 * AliPayAppletsRespEvent and finishes at once, so the activity never shows content. Touch events
 * go through Tracker before normal dispatch.
 */
package cn.v6.recharge.activity

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent

import cn.v6.recharge.bean.AliPayAppletsRespEvent
import cn.v6.v6library.utils.LogUtils

import com.bytedance.applog.tracker.Tracker
import com.common.bus.V6RxBus

class AliPayAppletsRespActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.e("AliPayAppletsRespActivity","AliPayAppletsRespActivity")
        V6RxBus.postEvent(AliPayAppletsRespEvent(intent))
        finish()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        Tracker.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }
}
