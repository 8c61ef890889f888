/*
 * Bus event holding a nullable OpenWebViewParam and a nullable url, both mutable.
 */
package cn.v6.v6library.event

import cn.v6.v6library.routertab.OpenWebViewParam
import com.common.bus.BaseEvent

class OpenEvent(var param: OpenWebViewParam?, var url: String?) : BaseEvent() {
}
