/*
 * Bus event carrying an integer height, with data-class equality.
 */
package cn.v6.giftbox.event

import com.common.bus.BaseEvent

data class RadioGiftBoxHeightEvent(val height: Int) : BaseEvent()
