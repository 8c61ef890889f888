/*
 * Builds the room system message request. The timestamp goes into a map under key "t", and a
 * string-converting Retrofit instance for the mobile URL creates GetRoomMsgSysApi to send it. The
 * returned Observable logs when it is disposed and delivers its emissions on the IO scheduler.
 */
package cn.v6.v6library.request

import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.net.RetrofitUtils
import cn.v6.v6library.utils.LogUtils

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import unnamed.GetRoomMsgSysApi

class GetRoomMsgSysRequest {

    companion object {
        protected const val TAG = "GetRoomMsgSysEngine"

        fun getRoomMsgSys(timestamp: String): Observable<String> {
            val headmap = HashMap<String, String>()
            headmap["t"] = timestamp
            LogUtils.d("getRoomMsgSys", "getRoomMsgSys-订阅的数据来了")
            return RetrofitUtils.getRetrofit(RetrofitUtils.RetrofitConverter.STRING, UrlStrs.URL_MOBILE)
                    .create(GetRoomMsgSysApi::class.java)
                    .getGetRoomMsgSys(headmap)
                    .doOnDispose {
                        LogUtils.d("LotteryHandleViewModel", "doOnDispose")
                    }
                    .observeOn(Schedulers.io())
        }
    }
}
