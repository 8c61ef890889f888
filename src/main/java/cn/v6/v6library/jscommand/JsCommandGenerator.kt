/*
 * Keeps one shared instance whose generatorJsCommand registers RequestRouteCommand with
 * JsCommandManager; callers obtain it through getInstance.
 */
package cn.v6.v6library.jscommand

import cn.v6.sixrooms.jscommand.JsCommandManager
import cn.v6.v6library.jscommand.command.RequestRouteCommand
import cn.v6.v6library.utils.LogUtils

class JsCommandGenerator {

    /**
     * 注册JSCommand
     */
    fun generatorJsCommand() {
        LogUtils.dToFile("JsCommandGenerator", "generatorJsCommand--->")
        JsCommandManager.getInstance().registerCommand(RequestRouteCommand::class.java)
    }

    /**
     * The holder object is initialized on first access, so the instance is created lazily and only
     * once.
     */
    private object JsCommandRegisterHolder {
        val instance = JsCommandGenerator()
    }

    companion object {

        @JvmStatic
        fun getInstance(): JsCommandGenerator {
            return JsCommandRegisterHolder.instance
        }
    }
}
