/*
 * Bus event carrying a single mutable boolean flag named isALl.
 */
package cn.v6.giftbox.event

import com.common.bus.BaseEvent

class GiftMaiXuStateEvent(var isALl: Boolean) : BaseEvent()
