/*
 * Bus event holding two mutable strings: a type and a message.
 */
package cn.v6.giftbox.event

import com.common.bus.BaseEvent

class MethodMessageEvent(var type: String, var message: String) : BaseEvent()
