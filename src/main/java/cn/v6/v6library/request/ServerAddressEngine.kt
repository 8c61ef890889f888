package cn.v6.v6library.request

import cn.v6.v6library.bean.HttpContentBean
import cn.v6.v6library.bean.WebsockBean
import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.net.RetrofitUtils
import cn.v6.v6library.socket.TcpBase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.ServerAddressApi

/**
 * Asks the API server for the chat server addresses (room/getSocketHost) over the room client.
 * A reply whose flag is not "001" arrives as a ServerException. Results are delivered on the main
 * thread, where ChatSocketService builds its pipes.
 */
class ServerAddressEngine {

    companion object {
        fun getChatServerAddress(uid: String?): Observable<HttpContentBean<WebsockBean>> {
            val params = HashMap<String, String>()
            // A missing uid is sent as an empty value, not left out.
            params["uid"] = uid ?: ""
            // Only delivery moves to the main thread; the request's own thread is set by the
            // returned Retrofit.
            return TcpBase.getRoomAsyncRetrofit(RetrofitUtils.RetrofitConverter.GSON, UrlStrs.URL_MOBILE)
                .create(ServerAddressApi::class.java)
                .getChatServerAddress(params)
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
