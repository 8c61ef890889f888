/*
 * Builds the JSON command string for sending a gift over the TCP socket. Callers set the gift bean
 * and flags through a constructor or the public properties. convert() then stores the auth key
 * from the Bundle and reads contentData. contentData builds a content object from the bean and
 * wraps it with a type, app info and an optional operId. It then posts a SendBean on V6RxBus and
 * passes the result to generateCommand. A null bean or a JSONException yields a null command
 * string.
 */
package cn.v6.giftbox.converter

import android.os.Bundle
import android.text.TextUtils

import cn.v6.gift.constarts.GiftIdConstants
import cn.v6.giftbox.bean.SendBean
import cn.v6.giftbox.bean.SendGiftBean
import cn.v6.v6library.socket.common.TcpRequest
import cn.v6.v6library.socket.common.TcpRequestConverter
import cn.v6.v6library.utils.AppInfoUtils

import com.common.bus.V6RxBus

import org.json.JSONException
import org.json.JSONObject

/**
 * 送礼
 */
class MultiSendGiftConverter : TcpRequestConverter<Any> {
    var isAnonym = false //默认：实名
    /**
     * Required for any command: when null, contentData returns null and nothing is posted on the
     * bus.
     */
    var bean: SendGiftBean? = null
    /**
     * Replaced from the Bundle's "auth_key" on each convert() call and sent under the "ak" key.
     */
    var authKey: String? = ""
    /**
     * Sent as the top-level operId only when non-empty and the gift is not a balloon gift.
     */
    var operId: String? = null//动效相关参数

    //wheatRadio是否麦穗点燃，默认是false，点燃是true
    var isCheckBoxChecked = false

    /**
     * 是否视频爱意浮动
     */
    var isVideoLove: Boolean = false

    /**
     * Leaves bean null, so the properties must be set before convert() or the command is null.
     */
    constructor() {}

    /**
     * @param isAnonym     是否匿名
     * @param bean         送礼信息
     * @param isVideoLove  是否视频爱意浮动
     */
    constructor(isAnonym: Boolean, bean: SendGiftBean, isVideoLove: Boolean) {
        this.isAnonym = isAnonym
        this.bean = bean
        this.isVideoLove = isVideoLove
    }

    constructor(isAnonym: Boolean, bean: SendGiftBean, isVideoLove: Boolean, isCheckBoxChecked: Boolean, operId: String?) {
        this.isAnonym = isAnonym
        this.bean = bean
        this.isVideoLove = isVideoLove
        this.operId = operId
        this.isCheckBoxChecked = isCheckBoxChecked
    }


    override fun convert(data: Bundle): TcpRequest {
        // Must run before contentData is read, because the getter puts authKey under "ak".
        authKey = data.getString("auth_key")
        return TcpRequest(this.contentData)
    }

    /**
     * Recomputed on every read, and each read posts a SendBean, so one read corresponds to one
     * send notification.
     */
    private val contentData: String?
        get() {
            var content: JSONObject?

            val jsonObject = JSONObject()
            bean?.let {
                try {
                    // Set when the 599 branch has already added the shell flag, so the shell-only
                    // branch below does not replace "o".
                    var isLightGift = false
                    content = JSONObject()
                    content!!.put("t", it.tid)
                    content!!.put("ak", authKey)
                    content!!.put("r", it.rid)
                    content!!.put("i", it.giftId)
                    content!!.put("n", it.num)
                    content!!.put("f", it.stockTag)
                    content!!.put("renewal", it.renewal)
                    content!!.put("y", 0)

                    val extra = it.extra

                    val isShellGift = "shell" == extra
                    // Example: giftId "599", enounce "hi" and extra "shell" give o =
                    // {"599":{"enounce":"hi"},"shell":1}.
                    if (!TextUtils.isEmpty(it.enounce) && "599" == it.giftId) {
                        val
                                o = JSONObject()
                        val jsonObject1 = JSONObject()
                        jsonObject1.put("enounce", it.enounce)
                        o.put("599", jsonObject1)
                        if (isShellGift) {
                            isLightGift = fillShellParam(o)
                        }
                        content!!.put("o", o)
                    }

                    // Shell gifts that skipped the 599 branch get o = {"shell":1}.
                    if (isShellGift && !isLightGift) {
                        val
                                o = JSONObject()
                        // 处理贝壳货币
                        fillShellParam(o)
                        content!!.put("o", o)
                    }

                    if (isAnonym) {
                        content!!.put("anonym", "1")
                    }
                    if (isCheckBoxChecked) {
                        content!!.put("isWholeWheat", "1")
                    }
                    if (!TextUtils.isEmpty(it.suid)) {
                        content!!.put("suid", it.suid)
                    }
                    // Null or empty text is sent as an empty string, so "m" is always present.
                    content!!.put("m", if (TextUtils.isEmpty(it.text)) "" else it.text)
                    jsonObject.put("t", if (isVideoLove) "videoLoveProp_prop" else "prop_prop")
                    jsonObject.put("ic", AppInfoUtils.getAppInfo())
                    jsonObject.put("content", content)
                    // Balloon gifts override any operId passed in.
                    if (GiftIdConstants.isBallonGift(bean?.giftId)) {
                        jsonObject.put("operId", "ACTION_SEND_BALLOON")
                    } else {
                        if (!operId.isNullOrEmpty()) {
                            jsonObject.put("operId", operId)
                        }
                    }
                    //V6RxBus event推送
                    V6RxBus.postEvent(SendBean(it.giftId, it.num, isAnonym, isShellGift))
                    return generateCommand(jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A failed put yields a null command, which convert() passes to TcpRequest as
                    // is.
                    return null
                }
            }
            return null
        }

    /**
     * 填充贝壳礼物参数
     *
     * @param jsonObject 待填充的参数对象
     */
    private fun fillShellParam(jsonObject: JSONObject?): Boolean {
        // Returns true only when "shell" = 1 was put; a null object or a JSONException gives
        // false.
        if (jsonObject != null) {
            try {
                jsonObject.put("shell", 1)
                return true
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return false
    }

}
