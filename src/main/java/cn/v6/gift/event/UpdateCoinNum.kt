/*
 * A bus event that carries coin and wealth strings; it is posted after a 201001 socket message.
 */
package cn.v6.gift.event

import com.common.bus.BaseEvent

class UpdateCoinNum(var coin: String,var wealth: String) : BaseEvent()
