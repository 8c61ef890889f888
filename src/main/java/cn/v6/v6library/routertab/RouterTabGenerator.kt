/*
 * Keeps one RouterTabGenerator, built the first time getInstance touches the holder object.
 * generatorRouterTab registers the webview executor class with RouterRegister, so it must be
 * called before that route can be resolved.
 */
package cn.v6.v6library.routertab

import cn.v6.sixrooms.router.RouterRegister
import cn.v6.v6library.utils.LogUtils

class RouterTabGenerator {
    private object RouterRegisterHolder {
        val instance = RouterTabGenerator()
    }

    companion object {
        @JvmStatic
        fun getInstance(): RouterTabGenerator {
            return RouterRegisterHolder.instance
        }
    }

    fun generatorRouterTab() {
        LogUtils.dToFile("RouterGenerator", "generatorJsCommand--->")
        RouterRegister.instance.registerRouterExecutor(OpenWebViewRouterExecutor::class.java)
    }
}
