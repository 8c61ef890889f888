package cn.v6.sixrooms.jscommand

import org.json.JSONException

/**
 * js command接口
 */
interface JsCommand<T : JsCommandParam> {


    /**
     * command
     */
    fun getCommandName(): String

    /**
     * 执行
     */
    @Throws(JSONException::class)
    fun execute(params: T): JsCommandResult<Any>

}
