/*
 * Carries the url, type and isHappy values that the webview router executor reads.
 */
package cn.v6.v6library.routertab

import cn.v6.sixrooms.router.RouterParam

data class OpenWebViewParam(val url: String? , val type: String? ,val isHappy:String ) :

    RouterParam()
