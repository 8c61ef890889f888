/*
 * Bus event holding two mutable strings: a type and its content.
 */
package cn.v6.giftbox.event

import com.common.bus.BaseEvent

class GiftBoxMessageEvent(var type: String, var content: String) : BaseEvent() {


}
