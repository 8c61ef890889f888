/*
 * Reports ad download and install details for the huawei channel. upLoadAdvBehavior fills a map
 * with the login UID, the stored encpass, an MD5 sign and encrypted copies of the times and the
 * callback. It then posts the map through HUAWEIApi on a GSON async Retrofit instance and
 * subscribes on the IO scheduler.
 */
package cn.v6.v6library.request

import cn.v6.v6library.api.HUAWEIApi
import cn.v6.v6library.bean.HttpContentBean
import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.net.RetrofitUtils
import cn.v6.v6library.provider.Provider
import cn.v6.v6library.socket.common.SocketUtil
import cn.v6.v6library.utils.AppInfoUtils
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.utils.MD5Utils
import cn.v6.v6library.utils.UserInfoUtils

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class HUAWEIUseRequest {

    /**
     * 华为渠道广告信息上报
     * @downTm    广告下载时间。
     * @insTm     广告安装时间。
     * @callback  华为提供的广告相关参数，加密后回传给业务服务器
     */
    fun upLoadAdvBehavior(downTm: String, insTm: String, callback: String): Observable<HttpContentBean<String>> {
        val map = HashMap<String, String>()
        // The sign input is UUID, number and MAC followed by downTm, joined without separators, so
        // changing the order or adding a field changes the MD5 sign.
        val signStr = AppInfoUtils.getUUID() + AppInfoUtils.getNumber() + AppInfoUtils.getMac() + downTm
        LogUtils.d("HuaweiChannelHook", "signStr :$signStr, logiuid: ${UserInfoUtils.getLoginUID()}" +
                "adch: huawei" +
                " ,callback: $callback" +
                " ,downTm: $downTm" +
                " ,insTm: $insTm")
        map["padapi"] = "cooperate-clientad-clientAdUpAttrInfo.php"
        map["adch"] = "huawei"
        // idfa is always sent as an empty string.
        map["idfa"] = ""
        map["logiuid"] = UserInfoUtils.getLoginUID()
        map["encpass"] = Provider.readEncpass()
        map["sign"] = MD5Utils.getMD5Str(signStr)
        // Only these three values pass through SocketUtil.encryptContent, while downTm enters the
        // sign in its unencrypted form.
        map["downTm"] = SocketUtil.encryptContent(downTm)
        map["insTm"] = SocketUtil.encryptContent(insTm)
        map["callback"] = SocketUtil.encryptContent(callback)

        return RetrofitUtils.getAsyncRetrofit(RetrofitUtils.RetrofitConverter.GSON, UrlStrs.URL_MOBILE)
                .create(HUAWEIApi::class.java)
                .upLoadAdvBehavior(map)
                .subscribeOn(Schedulers.io())
    }
}
