/*
 * Bus event holding nullable jsonSocketMsg and name strings plus a required, non-null tag.
 */
package cn.v6.v6library.event

import com.common.bus.BaseEvent

class SendSocketMessageToH5(var jsonSocketMsg: String?, var name: String?,var tag:String) :
        BaseEvent() {
}
