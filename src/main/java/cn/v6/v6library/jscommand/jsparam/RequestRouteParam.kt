/*
 * Holds the route string, read from the JSON key "route" into the router property, plus the extra
 * data handed on to JsCommandParam.
 */
package cn.v6.v6library.jscommand.jsparam

import cn.v6.sixrooms.jscommand.JsCommandExtra
import cn.v6.sixrooms.jscommand.JsCommandParam
import com.google.gson.annotations.SerializedName

class RequestRouteParam(@SerializedName("route") val router: String, extra: JsCommandExtra) : JsCommandParam(extra) {
    override fun toString(): String {
        return "RequestRouteParam(route='$router'，extra='$extra')"
    }
}
