/*
 * Keeps gift-box room state in one process-wide object: the room info, the selected gift, display
 * wrap types, gift replace config, and sound and radio user lists. Setters store the caller's
 * reference as given, and getters return the stored objects themselves, so a list changed through
 * one caller is seen by every other.
 */
package cn.v6.giftbox.bean

import cn.v6.gift.bean.WrapGiftType
import cn.v6.v6library.bean.GiftUserInfo
import cn.v6.v6library.bean.RadioUser
import cn.v6.v6library.bean.RoomInfoBean
import cn.v6.v6library.bean.SoundUser
import cn.v6.v6library.bean.UserInfoBean

object RoomBusinessInfoManager {
    var mSelectGiftInfo: SelectGiftInfo? = null
    var mRoomInfoBean: RoomInfoBean? = null

    var mDisplayWrapTypeList: List<WrapGiftType> = ArrayList()
    var mGiftReplaceConfig: List<ReplaceGiftIdBean> = ArrayList()
    var soundLists = mutableListOf<SoundUser>()
    var mRadioUserList: MutableList<RadioUser> = ArrayList()

    fun addRewriteGift(mDisplayWrapTypeList: List<WrapGiftType>) {
        this.mDisplayWrapTypeList = mDisplayWrapTypeList
    }

    fun getGiftReplaceConfig(): List<ReplaceGiftIdBean> {
        return mGiftReplaceConfig
    }


    fun setRoomInfo(roomInfoBean: RoomInfoBean?) {
        this.mRoomInfoBean = roomInfoBean
    }


    fun getRoomInfo(): RoomInfoBean? {
        return mRoomInfoBean
    }


    /**
     * Returns a freshly constructed GiftBallonIdBean on each call and stores nothing.
     */
    fun getGiftBallonIds(): GiftBallonIdBean {
        val giftBallonIdBean = GiftBallonIdBean()

        return giftBallonIdBean
    }


    /**
     * Builds a new list on each call from the room's giftUserConf, copying uid into id plus alias
     * and rid, and yields an empty list when no room info is set or it has no config.
     */
    fun getGiftUserConf(): MutableList<UserInfoBean> {
        val giftUserInfo: MutableList<UserInfoBean> = arrayListOf()
        val giftUserConf: List<GiftUserInfo>? = mRoomInfoBean?.giftUserConf
        giftUserConf?.forEach { giftUserInfoBean ->
            giftUserInfo.add(UserInfoBean().apply {
                id = giftUserInfoBean.uid
                alias = giftUserInfoBean.alias
                rid = giftUserInfoBean.rid
            })
        }
        return giftUserInfo
    }

    fun getSoundList(): MutableList<SoundUser> {
        return soundLists
    }


    /**
     * Gives a new empty list on each call, so additions by callers are not kept.
     */
    fun getAllowReplaceSendProp(): MutableList<String> {
        return ArrayList()
    }

    fun getPropBoxMask(): MutableList<PropBoxMaskBean> {
        return ArrayList()
    }

    fun setSelectGiftInfo(selectGiftInfo: SelectGiftInfo?) {
        this.mSelectGiftInfo = selectGiftInfo
    }

    fun getSelectGiftInfo(): SelectGiftInfo? {
        return mSelectGiftInfo
    }

    fun setRadioUserList(radioUserList: MutableList<RadioUser>) {
        this.mRadioUserList = radioUserList
    }

    fun getRadioUserList(): MutableList<RadioUser> {
        return mRadioUserList
    }
}
