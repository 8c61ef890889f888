/*
 * Builds the balloon gift ID request that RoomBusinessManager.getBallonGiftIds subscribes to. It
 * posts the stored encpass to the endpoint named in giftBallonPadapi under the mobile URL.
 */
package cn.v6.giftbox.request

import cn.v6.giftbox.api.GiftBoxApi
import cn.v6.giftbox.bean.GiftBallonIdBean
import cn.v6.v6library.bean.HttpContentBean
import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.net.RetrofitUtils
import cn.v6.v6library.provider.Provider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GiftBoxRequest {


    val giftBallonPadapi = "coop-mobile-getinfo.php"

    fun getBallonGiftIds(): Observable<HttpContentBean<GiftBallonIdBean>> {
        val map = hashMapOf<String, String>().apply {
            this["encpass"] = Provider.readEncpass()
        }
        return RetrofitUtils.getCleanedNetwork(UrlStrs.URL_MOBILE)
                .create(GiftBoxApi::class.java)
                .getGiftBallonIds(padapi = giftBallonPadapi, params = map)
                .subscribeOn(Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
