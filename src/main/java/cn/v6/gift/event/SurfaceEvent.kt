/*
 * A bus event that carries an optional SurfaceHolder and a show flag.
 */
package cn.v6.gift.event

import android.view.SurfaceHolder

import com.common.bus.BaseEvent

class SurfaceEvent(val mirror: SurfaceHolder?, val isShow: Boolean) : BaseEvent()
