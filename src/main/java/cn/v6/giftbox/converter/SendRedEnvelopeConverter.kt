/*
 * Builds the prop_redenvelope socket command from the RedEnvelopeConvertBean returned by
 * getContent(). It wraps the bean's tuid and num in a content object alongside app info, and the
 * Bundle is ignored.
 */
package cn.v6.giftbox.converter

import android.os.Bundle

import cn.v6.v6library.bean.RedEnvelopeConvertBean
import cn.v6.v6library.socket.common.TcpRequest
import cn.v6.v6library.socket.common.TcpRequestConverter
import cn.v6.v6library.utils.AppInfoUtils

import org.json.JSONException
import org.json.JSONObject

class SendRedEnvelopeConverter : TcpRequestConverter<RedEnvelopeConvertBean>() {

    override fun convert(data: Bundle?): TcpRequest {
        return TcpRequest(sendRedEnvelope(getContent()))
    }

    private fun sendRedEnvelope(convertBean: RedEnvelopeConvertBean?): String? {
        val jsonObject = JSONObject()
        try {
            val content = JSONObject()
            // The !! throws NullPointerException when no bean is set; only JSONException is
            // caught, and that path returns null.
            content.put("tuid", convertBean!!.tuid)
            content.put("num", convertBean.num)
            jsonObject.put("t", "prop_redenvelope")
            jsonObject.put("ic", AppInfoUtils.getAppInfo())
            jsonObject.put("content", content)
            return generateCommand(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }
}
