/*
 * Keeps per-room state as lazily created LiveData and loads balloon gift IDs through
 * GiftBoxRequest. getBallonGiftIds publishes a successful response both to giftBallonIds and to
 * the global GiftIdConstants.BALLON_IDS. registCoinChange forwards coin updates from V6RxBus into
 * coinChangeData on the main thread. Because the LiveData fields are lazy, each one is created the
 * first time anything touches it, including the first incoming event.
 */
package cn.v6.giftbox.manger

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.v6.gift.constarts.GiftIdConstants
import cn.v6.giftbox.bean.CoinChangeMsgBean
import cn.v6.giftbox.bean.GiftAttributeRewriteBean
import cn.v6.giftbox.bean.GiftBallonIdBean
import cn.v6.giftbox.bean.ReplaceGiftIdBean
import cn.v6.giftbox.bean.UpdateCoinNum
import cn.v6.giftbox.request.GiftBoxRequest
import cn.v6.v6library.bean.AuthKeyBean
import cn.v6.v6library.utils.LogUtils
import com.common.bus.V6RxBus
import io.reactivex.android.schedulers.AndroidSchedulers

open class RoomBusinessManager {


    val authKeyBean by lazy {
        MutableLiveData<AuthKeyBean>()
    }

    val roomType by lazy {
        MutableLiveData<Int>().apply {
            // Seeded with -1, so reading value before any room type is set yields -1 rather than
            // null.
            value = -1
        }
    }

    /**
     * 获取当前登录用户AuthKeyBean, 非触发一个空对象
     */
    fun getAuthKey(): AuthKeyBean = authKeyBean.value
            ?: AuthKeyBean()


    /**
     * 判断是否是在自己房间
     */
    var isLoginUserInOwnRoom = false


    private var addedGiftBeans: List<GiftAttributeRewriteBean> = arrayListOf()

    var replaceGiftBeans: MutableList<ReplaceGiftIdBean> = arrayListOf()

    val useCase = GiftBoxRequest()

    val giftBallonIds by lazy {
        MutableLiveData<GiftBallonIdBean>()
    }

    val giftReplaceSocket by lazy {
        MutableLiveData<List<ReplaceGiftIdBean>>()
    }

    fun registCoinChange() {
        V6RxBus.toObservable(clazz = UpdateCoinNum::class.java).apply {
            // Each call adds a new subscription, so calling this twice delivers every coin event
            // twice.
            observeOn(AndroidSchedulers.mainThread()).subscribe { data ->
                val bean = (data as UpdateCoinNum).coinChangeMsgBean
                LogUtils.iToFile(TAG, "收到钻石变化通知$bean")
                coinChangeData.value = bean
            }
        }
    }

    fun getBallonGiftIds() {
        useCase.getBallonGiftIds().subscribe({ bean ->
            LogUtils.dToFile(TAG, "getBallonGiftIds success : " + bean.flag + ", content : " + bean.content)
            val flag = bean.flag
            val content = bean.content
            // Only a flag of "001" publishes the content; any other flag is just logged and
            // nothing is updated.
            if (TextUtils.equals(flag, "001")) {
                giftBallonIds.postValue(content)
                // Also stored in a global field, so it is read the same way whichever manager
                // instance loaded it.
                GiftIdConstants.BALLON_IDS = content.loveBalloonPids;
            } else {
                LogUtils.dToFile(TAG, "getBallonGiftIds error server exception $flag")
            }
        }, { e ->
            LogUtils.dToFile(TAG, "getBallonGiftIds error " + e.message)
            e.printStackTrace()
        })
    }

    val coinChangeData by lazy {
        MutableLiveData<CoinChangeMsgBean>()
    }

    companion object {
        const val TAG = "RoomBusinessViewModel"
    }

}
