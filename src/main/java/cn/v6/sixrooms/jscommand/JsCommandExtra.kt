/*
 * Page context for a JS command (URL, player bottom, WebView type and id, optional ads position),
 * carried by every command parameter.
 */
package cn.v6.sixrooms.jscommand

import com.common.bus.BaseEvent

/**
 * 额外对象类，用于存放所需对象
 */
data class JsCommandExtra(
    val originalUrl: String,
    val playerBottom: String,
    val webViewType: String,
    val webViewId: String,
    val adsPosition: String?
) : BaseEvent() {

    override fun toString(): String {
        return "JsCommandExtra(originalUrl='$originalUrl', playerBottom='$playerBottom', webViewType='$webViewType', webViewId='$webViewId', adsPosition=$adsPosition)"
    }

}
