/*
 * Wraps a caller-supplied JSON string as a socket command. The string given at construction is
 * returned by getContent and parsed in convert through sendFlutter, and the Bundle is ignored.
 */
package cn.v6.giftbox.converter

import android.os.Bundle

import cn.v6.v6library.socket.common.TcpRequest
import cn.v6.v6library.socket.common.TcpRequestConverter

import org.json.JSONException
import org.json.JSONObject

class SendFlutterConverter : TcpRequestConverter<String> {


    private val content: String?

    constructor(content: String?) : super() {
        this.content = content
    }

    override fun getContent(): String? {
        return content
    }

    override fun convert(data: Bundle?): TcpRequest {
        return TcpRequest(sendFlutter)
    }

    /**
     * 以content为指令内容生成命令
     */
    private val sendFlutter: String?
        get() {
            try {
                // Malformed content throws JSONException, which is caught below, so the request is
                // built with a null command.
                val jsonObject = JSONObject(content)
                return generateCommand(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }
}
