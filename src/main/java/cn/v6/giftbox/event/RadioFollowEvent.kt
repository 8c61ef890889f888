/*
 * Bus event carrying a uid string, with data-class equality.
 */
package cn.v6.giftbox.event

import com.common.bus.BaseEvent

data class RadioFollowEvent(val uid: String) : BaseEvent()
