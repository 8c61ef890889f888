/*
 * Checks an OpenWebViewParam and, when url and type are usable, posts an OpenEvent on V6RxBus so
 * that listeners can open the page. It returns a RouterResult with code "2" and a message whenever
 * nothing is posted.
 */
package cn.v6.v6library.routertab

import android.text.TextUtils

import cn.v6.sixrooms.router.IRouterExecutor
import cn.v6.sixrooms.router.RouterResult
import cn.v6.sixrooms.router.RouterResultGenerator
import cn.v6.v6library.event.OpenEvent
import cn.v6.v6library.utils.H5UrlUtil
import cn.v6.v6library.utils.LogUtils

import com.common.bus.V6RxBus

class OpenWebViewRouterExecutor : IRouterExecutor<OpenWebViewParam> {
    override fun execute(params: OpenWebViewParam): RouterResult<Any> {
        LogUtils.dToFile("OpenWebViewRouterExecutor", "execute--->params==$params")
        // A missing url or type stops here with code "2", and the router path is prefixed to the
        // message, before any event is posted.
        if (params.url == null || TextUtils.isEmpty(params.url)) {
            return RouterResult("2", router + "无法匹配到参数url")
        }
        if (TextUtils.isEmpty(params.type)) {
            return RouterResult("2", router + "无法匹配到参数type")
        }
        val url = params.url
        var result: RouterResult<Any>
        // Type "normal" posts the url unchanged.
        if (TextUtils.equals(params.type, "normal")) {
            V6RxBus.postEvent(OpenEvent(params, url))
            result = RouterResultGenerator.generateSuccess()
        } else if (TextUtils.equals(params.type, "headless")) {
            // Headless pages keep the raw url only when isHappy is exactly "1"; any other value,
            // including an empty string, posts the url rewritten by H5UrlUtil.generateH5URL.
            if(TextUtils.equals("1",params.isHappy)) {
                V6RxBus.postEvent(OpenEvent(params, url))
            }else{
                val generateH5URL = H5UrlUtil.generateH5URL(url)
                V6RxBus.postEvent(OpenEvent(params, generateH5URL.url))
            }
            result = RouterResultGenerator.generateSuccess()
        } else {
            // Any type other than "normal" or "headless" posts nothing and reports a mismatch.
            result = RouterResult("2", "type参数不匹配")
        }
        return result
    }

    /**
     * The route path this executor answers to; it is also reused as the prefix of the validation
     * messages above.
     */
    override val router: String get() {
        return "router://ad/acivity/page/webview"
    }
}
