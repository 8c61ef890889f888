/*
 * Bus event with no fields; its type alone is the signal.
 */
package cn.v6.giftbox.event

import com.common.bus.BaseEvent

class UpdateGiftStocktEvent : BaseEvent()
