/*
 * Turns the JSON string sent from the web side into a JsCommandRequest, taking the command name
 * from the method field and rebuilding the parameters as a fresh JSON object string. One shared
 * instance is reached through getInstance and is created on first access to the private holder
 * object. Malformed input makes the JSONObject constructor throw JSONException, which is passed on
 * to the caller.
 */
package cn.v6.sixrooms.jscommand

import android.text.TextUtils
import cn.v6.v6library.utils.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * @Describe web端js请求参数解析
 */
class JsEntryParser {

    companion object {

        private const val TAG = "JsEntryParser"

        @JvmStatic
        fun getInstance(): JsEntryParser {
            return JsEntryParserHolder.instance
        }
    }

    private object JsEntryParserHolder {
        val instance = JsEntryParser()
    }

    @Throws(JSONException::class)
    fun parserCommandRequest(jsonData: String): JsCommandRequest? {
        LogUtils.dToFile(TAG, "parserCommandRequest--->jsonData==$jsonData")
        val jsonObject = JSONObject(jsonData)
        val commandName = jsonObject.optString("method")
        LogUtils.dToFile(TAG, "parserCommandRequest--->commandName==$commandName")
        // A missing or empty method gives null instead of an exception.
        if (TextUtils.isEmpty(commandName)) {
            return null
        }
        val jsEntryParam: JSONObject
        val hasParams = jsonObject.has("param")
        LogUtils.dToFile(TAG, "parserCommandRequest--->hasParams==$hasParams")
        if (hasParams) {
            val jsParam = jsonObject.opt("param")
            when (jsParam) {
                is String -> {
                    LogUtils.dToFile(TAG, "parserCommandRequest--->jsEntryParam is String")
                    // A string param is wrapped under a param key so the result is always an
                    // object, e.g. "abc" becomes {"param":"abc"}.
                    jsEntryParam = JSONObject()
                    jsEntryParam.put("param", jsonObject.opt("param"))
                }
                is JSONObject -> {
                    LogUtils.dToFile(TAG, "parserCommandRequest--->jsEntryParam is JSONObject")
                    jsEntryParam = jsParam
                }
                else -> {
                    LogUtils.dToFile(TAG, "parserCommandRequest--->jsEntryParam is Other")
                    // Numbers, arrays and other types are dropped, leaving an empty object.
                    jsEntryParam = JSONObject()
                }
            }
        } else {
            jsEntryParam = JSONObject()
        }
        // optJSONObject gives null when extra is absent or not an object, and putting null removes
        // the key, so extra then does not appear.
        jsEntryParam.put("extra", jsonObject.optJSONObject("extra"))
        LogUtils.dToFile(TAG, "parserCommandRequest--->commandRequestParam==$jsEntryParam")
        val paramJson = jsEntryParam.toString()
        return JsCommandRequest(commandName, paramJson)
    }
}
