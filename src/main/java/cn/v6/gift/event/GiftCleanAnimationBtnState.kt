/*
 * A bus event that carries one mutable type string.
 */
package cn.v6.gift.event

import com.common.bus.BaseEvent

class GiftCleanAnimationBtnState(var type: String) : BaseEvent()
