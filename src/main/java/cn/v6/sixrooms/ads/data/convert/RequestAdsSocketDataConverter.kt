/*
 * Builds the TCP request for the room event popup list. It fills a VmSocketParamBean with app
 * info, the fixed type string and an AdsSocketParamBean content. That content holds the
 * constructor ids plus the logged-in user's id, and the bean is then turned into the request
 * command.
 */
package cn.v6.sixrooms.ads.data.convert

import android.os.Bundle
import cn.v6.v6library.bean.VmSocketParamBean
import cn.v6.v6library.socket.common.TcpRequest
import cn.v6.v6library.socket.common.TcpRequestConverter
import cn.v6.v6library.utils.AppInfoUtils
import cn.v6.v6library.utils.JsonParseUtils
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.utils.UserInfoUtils
import org.json.JSONException

class RequestAdsSocketDataConverter(val rid: String, val msgid: String, val init: String): TcpRequestConverter<Any>() {



    override fun convert(data: Bundle?): TcpRequest {
        val bean = VmSocketParamBean<Any>()
        bean.ic = AppInfoUtils.getAppInfo()
        bean.t = "room_eventPopupList"

        val content = AdsSocketParamBean(
            rid = rid,
            msgid = msgid,
            init = init,
            uid = UserInfoUtils.getLoginUID()
        )

        bean.content = content

        // This JSON is used for the debug log. It becomes the sent payload only if generateCommand
        // throws a JSONException.
        var request = JsonParseUtils.obj2Json(bean)
        LogUtils.d("RequestAdsSocketDataConverter", "sendSocket--->request==$request")
        try {
            request = generateCommand(bean)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return TcpRequest(request)
    }

}
