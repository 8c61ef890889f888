/*
 * Builds a type "10" display bean for VAP (MP4) gifts in the dynamic-gift interceptor chain. A
 * gift qualifies when its numeric gift type is 4, or, for any other numeric type, when its gtype
 * string is "10"; anything else goes to chain.proceed. The bean's value and gift are set before
 * the branch, so for a passed-on gift that work is simply discarded. Only the gtype branch checks
 * the VAP resource against the mobile path and its md5.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftDynamicBean;
import cn.v6.gift.giftutils.GiftImageUtils;
import cn.v6.gift.giftutils.GiftResHelp;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.LogUtils;

public class DynamicVapIntercept implements GiftDynamicIntercept {
    public static final String TAG = "DynamicVapIntercept";
    GiftResHelp mGiftResHelp = new GiftResHelp();
    @Override
    public GiftDynamicBean intercept(Chain chain) {
        LogUtils.d("DynamicGift", "DynamicVapIntercept ");
        GiftDynamicBean dynamicBean;
        Gift gift = chain.request();
        dynamicBean= new GiftDynamicBean();
        dynamicBean.setType("10");
        dynamicBean.setAllValue(CharacterUtils.convertToLong(gift.getGiftCoin()));
        dynamicBean.setGift(gift);

        // Only type 4 takes this branch. Every other numeric type, 5 included, falls to the gtype
        // test. This differs from the SVGA step, where positive types other than 2 are passed on
        // at once.
        if(gift.getNumGiftType() > 0 && 4 == gift.getNumGiftType()){
            dynamicBean.setGiftId(gift.getId());
            dynamicBean.setMp4LocalPath(gift.getMp4Path());
            dynamicBean.setGiftName(gift.getTitle());
            dynamicBean.setGiftIcon(GiftImageUtils.getDensityUrl(gift));
            dynamicBean.setGiftNumType(4);
            dynamicBean.setGiftInfo(GiftExtraUtil.getExtra(gift));
        }else {
            if (!"10".equals(gift.getGtype())) {
                return chain.proceed(gift);
            } else {
                // The resource is checked with the mobile path and its md5 before getMp4Path is
                // read for the bean.
                mGiftResHelp.checkVapRes(gift, gift.getMobilenewpath(), gift.getMobilenewpathmd5());
                LogUtils.d(TAG, "DynamicVapIntercept----typeID===>" + gift.getTypeId());
                dynamicBean.setGiftId(gift.getId());
                dynamicBean.setMp4LocalPath(gift.getMp4Path());
                dynamicBean.setGiftName(gift.getTitle());
                dynamicBean.setGiftIcon(GiftImageUtils.getDensityUrl(gift));
                dynamicBean.setGiftInfo(GiftExtraUtil.getExtra(gift));
            }
        }

        return dynamicBean;
    }
}
