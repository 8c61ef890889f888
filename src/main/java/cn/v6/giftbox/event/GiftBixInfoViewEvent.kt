/*
 * Bus event pairing an integer type, an optional gift and a replace flag.
 */
package cn.v6.giftbox.event

import cn.v6.gift.bean.Gift

import com.common.bus.BaseEvent

class GiftBixInfoViewEvent(var type: Int, var gift: Gift?, var canReplace: Boolean) : BaseEvent()
