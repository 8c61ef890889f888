/*
 * Bus event carrying one mutable type string.
 */
package cn.v6.giftbox.event

import com.common.bus.BaseEvent

class RefreshMessageEvent(var type: String) : BaseEvent() {


}
