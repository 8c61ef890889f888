/*
 * Routes one JSON string from an H5 page to a registered JS command and returns the command's
 * result serialized back to JSON. Input is checked in order: empty, not JSON, unparsable request,
 * then unknown command name. Each of these failures returns a generated error result instead of
 * throwing. Commands and parameter types come from the JsCommandManager singleton, so they must be
 * registered there before dispatch, and a JSONException from a command's execute propagates to the
 * caller.
 */
package cn.v6.sixrooms.jscommand

import android.text.TextUtils
import cn.v6.v6library.utils.JsonParseUtils
import cn.v6.v6library.utils.LogUtils
import org.json.JSONException

/**
 * js命令调度员类
 */
class JsCommandDispatcher private constructor() {

    companion object {

        private const val TAG: String = "JsCommandDispatcher"

        /**
         * The holder object is initialized on first call, so the single instance is built lazily.
         */
        @JvmStatic
        fun getInstance(): JsCommandDispatcher {
            return JsCommandDispatcherHolder.instance
        }

    }

    private object JsCommandDispatcherHolder {
        val instance = JsCommandDispatcher()
    }

    /**
     * 执行H5方法入口
     */
    @Throws(JSONException::class)
    fun executeJsEntry(jsonData: String): String {
        LogUtils.dToFile(TAG, "executeJsEntry--->context==")
        LogUtils.dToFile(TAG, "executeJsEntry--->jsonData==$jsonData")
        // Empty input gets the empty-parameter result tagged jsEntry and never reaches the parser.
        if (TextUtils.isEmpty(jsonData)) {
            return JsonParseUtils.obj2Json(
                JsCommandResultGenerator.generateEmptyJsParam(
                    "jsEntry"
                )
            )
        }

        val isJson = JsJsonParser.isJson(jsonData)
        LogUtils.dToFile(TAG, "executeJsEntry--->isJson==$isJson")
        if (!isJson) {
            return JsonParseUtils.obj2Json(
                JsCommandResultGenerator.generateJsonError(
                    "jsEntry"
                )
            )
        }
        val parserCommandRequest: JsCommandRequest? =
            JsEntryParser.getInstance()
                .parserCommandRequest(jsonData)
        // A request that cannot be parsed is answered as not found, echoing the whole raw input.
        if (parserCommandRequest == null) {
            return generateNotFound(jsonData)
        }

        LogUtils.dToFile(TAG, "executeJsEntry--->jsCommandRequest==$parserCommandRequest")

        //command
        val commandName: String = parserCommandRequest.commandName
        LogUtils.dToFile(TAG, "executeJsEntry--->commandName==$commandName")

        var jsCommand =
            JsCommandManager.getInstance().getCommand(commandName)
        jsCommand ?: return generateNotFound(jsonData)

        // The cast below only lets execute accept a JsCommandParam; the parameter's real class
        // comes from the type registered under this same command name.
        LogUtils.dToFile(TAG, "executeJsEntry--->tempJsCommand==$jsCommand")

        // 强转
        val tempJsCommand = jsCommand as JsCommand<JsCommandParam>

        LogUtils.dToFile(TAG, "executeJsEntry--->jsCommand==$jsCommand")

        //获取执行方法参数类型
        val paramType =
            JsCommandManager.getInstance().getCommandParamType(commandName)
        // Unregistered parameter types come back as EmptyJsCommandParam, so the JSON is parsed
        // into an object carrying only extra.
        LogUtils.dToFile(TAG, "executeJsEntry--->paramType==$paramType")
        LogUtils.dToFile(
            TAG,
            "executeJsEntry--->jsCommandRequest.commandParamJson==" + parserCommandRequest.commandParamJson
        )

        //解析出具体的参数
        val jsCommandParamBean: JsCommandParam =
            JsonParseUtils.json2Obj(
                parserCommandRequest.commandParamJson,
                paramType
            )
        LogUtils.dToFile(TAG, "executeJsEntry--->jsCommandParamBean==$jsCommandParamBean")

        val jsCommandResult = tempJsCommand.execute(jsCommandParamBean)
        LogUtils.dToFile(TAG, "executeJsEntry--->jsCommandResult==$jsCommandResult")

        return JsonParseUtils.obj2Json(jsCommandResult)
    }

    /**
     * Wraps the raw input, not just the command name, in the not-found result.
     */
    private fun generateNotFound(command: String): String {
        LogUtils.dToFile(TAG, "generateNotFound--->command==$command")
        return JsonParseUtils.obj2Json(
            JsCommandResultGenerator.generateNotFound(
                command
            )
        )
    }

}
