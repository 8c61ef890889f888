/*
 * Builds the follow-info request for a target user and returns it as a cold Observable, so nothing
 * is sent until a caller subscribes. The parameter map carries the stored encpass, the target uid,
 * the current room's rid and the logged-in uid. Results are delivered on the io scheduler.
 */
package cn.v6.giftbox.request

import cn.v6.giftbox.api.FollowApi
import cn.v6.giftbox.bean.RoomBusinessInfoManager
import cn.v6.giftbox.bean.UserBean
import cn.v6.v6library.bean.HttpContentBean
import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.net.RetrofitUtils
import cn.v6.v6library.provider.Provider
import cn.v6.v6library.utils.LogUtils
import cn.v6.v6library.utils.UserInfoUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * description ： 用户信息ret
 */

class FollowRequest {

    fun getFollow(uid: String): Observable<HttpContentBean<UserBean>> {
        val map = hashMapOf<String, String>().apply {
            val encpass = Provider.readEncpass()
            this["encpass"] = encpass
            this["tuid"] = uid
            // Sends an empty roomUid when no room info or live info is loaded.
            this["roomUid"] = RoomBusinessInfoManager.getRoomInfo()?.liveinfo?.rid ?: ""
            this["selfUid"] = UserInfoUtils.getLoginUID()
        }

        return RetrofitUtils.getCleanedNetwork(UrlStrs.DOMAIN_PREFIX)
                .create(FollowApi::class.java)
                .followApi(map)
                .doOnDispose {
                    LogUtils.d("LotteryHandleViewModel", "doOnDispose")
                }
                .observeOn(Schedulers.io())

    }
}
