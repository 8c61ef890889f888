/*
 * Handles the "requestRoute" command from JavaScript. execute answers with code "2" and a message
 * when the parameter or its route is missing. Otherwise it hands the route to RouterDispatcher and
 * parses the JSON that comes back into the command result.
 */
package cn.v6.v6library.jscommand.command

import android.text.TextUtils

import cn.v6.sixrooms.jscommand.JsCommand
import cn.v6.sixrooms.jscommand.JsCommandResult
import cn.v6.sixrooms.router.RouterDispatcher
import cn.v6.v6library.jscommand.jsparam.RequestRouteParam
import cn.v6.v6library.utils.JsonParseUtils
import cn.v6.v6library.utils.LogUtils

import com.google.gson.reflect.TypeToken

import org.json.JSONException

class RequestRouteCommand : JsCommand<RequestRouteParam> {

    override fun getCommandName(): String {
        return "requestRoute"
    }

    @Throws(JSONException::class)
    override fun execute(params: RequestRouteParam): JsCommandResult<Any> {
        LogUtils.dToFile("RequestRouteCommand", "execute--->params==" + params)
        if (params == null) {
            return JsCommandResult("2", getCommandName() + "方法参数不能为空")
        }
        // TextUtils.isEmpty is true for both null and "", so either value takes the same error
        // path.
        if (TextUtils.isEmpty(params.router)) {
            return JsCommandResult("2", getCommandName() + "方法参数route不能为空")
        }
        val resultJson = RouterDispatcher.instance.executeRouter(params.router)
        LogUtils.dToFile("RequestRouteCommand", "resultJson--->resultJson==" + resultJson)
        // The token parses the data as JsCommandResult<String>, and the cast to
        // JsCommandResult<Any> works because generic types are erased at runtime.
        return JsonParseUtils.json2Obj<Any>(resultJson, object : TypeToken<JsCommandResult<String>>() {

        }.type) as JsCommandResult<Any>
    }
}
