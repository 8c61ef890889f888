/*
 * Bus event holding a read-only num string set at construction.
 */
package cn.v6.giftbox.event

import com.common.bus.BaseEvent

class RadioBoxSelectNumEvent(num: String) : BaseEvent() {
    val num: String

    init {
        this.num = num
    }
}
