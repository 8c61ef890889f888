/*
 * Builds a TCP "sendmessage" request from a JSON config string. convert takes the config's "data"
 * text and fills in the auth key from the bundle, then generateCommand adds app info under "ic"
 * and encrypts the JSON into the content line.
 */
package cn.v6.v6library.socket

import android.os.Bundle
import android.text.TextUtils

import cn.v6.v6library.socket.common.TcpRequest
import cn.v6.v6library.socket.common.TcpRequestConverter
import cn.v6.v6library.utils.AppInfoUtils
import cn.v6.v6library.utils.JsonParseUtils
import cn.v6.v6library.utils.LogUtils

import org.json.JSONObject

class H5Converter(private val jsonConfig: String) : TcpRequestConverter<String>() {

    override fun convert(bundle: Bundle?): TcpRequest {
        val authKey = bundle?.getString("auth_key")
        val jo =JSONObject(jsonConfig)
        var result = JsonParseUtils.getString(jo, "data")
        // The placeholder is replaced only when the bundle supplies a non-empty auth_key;
        // otherwise the text is sent with the placeholder still in it.
        if(result.contains("%\$authkey\$%")&&!TextUtils.isEmpty(authKey)&&authKey!=null){
            result= result.replace("%\$authkey\$%",authKey)
        }

        LogUtils.d("H5Converter", "convert--->result==$result")

        // The "data" value must itself be JSON object text, or this JSONObject constructor throws.
        return TcpRequest(generateCommand(JSONObject(result)))
    }

    override fun generateCommand(content: JSONObject): String {

        content.put("ic", AppInfoUtils.getAppInfo())
        // Two CRLF-terminated key=value lines: the command name, then the encrypted JSON content.
        val sb =
            StringBuffer().append("command").append("=")
                .append("sendmessage").append("\r\n")
                .append("content").append("=")
                .append(TcpRequestConverter.encryptContent(content.toString()))
                .append("\r\n")
        return sb.toString()
    }


}
