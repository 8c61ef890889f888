/*
 * Reports whether a string parses with Gson into a JSON object, giving false for empty input, for
 * parse failures and for valid arrays or primitives.
 */
package cn.v6.sixrooms.jscommand

import android.text.TextUtils
import cn.v6.v6library.utils.LogUtils
import com.google.gson.JsonParser

/***
 * @Describe js协议json校验
 */
object JsJsonParser {

    const val TAG = "JsJsonParser"

    fun isJson(content: String): Boolean {
        if (TextUtils.isEmpty(content)) {
            return false
        }
        var isJsonObject = false
        val parser = JsonParser()
        try {
            isJsonObject = parser.parse(content).isJsonObject
        } catch (e: Exception) {
            LogUtils.dToFile(TAG, "isJson--->content==$content")
        }
        return isJsonObject
    }
}
