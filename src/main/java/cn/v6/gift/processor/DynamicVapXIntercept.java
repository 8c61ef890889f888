/*
 * Builds a type "11" display bean for the second VAP gift variant in the dynamic-gift interceptor
 * chain. A gift qualifies when its numeric gift type is 5, or, for any other numeric type, when
 * its gtype string is "11"; anything else goes to chain.proceed. The steps mirror the type "10"
 * interceptor. The only differences are the numeric type and the extra true argument passed to
 * checkVapRes.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftDynamicBean;
import cn.v6.gift.giftutils.GiftImageUtils;
import cn.v6.gift.giftutils.GiftResHelp;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.LogUtils;

public class DynamicVapXIntercept implements GiftDynamicIntercept {
    public static final String TAG = "DynamicVapIntercept";
    GiftResHelp mGiftResHelp = new GiftResHelp();
    @Override
    public GiftDynamicBean intercept(Chain chain) {
        LogUtils.d("DynamicGift", "DynamicVapIntercept ");
        GiftDynamicBean dynamicBean;
        Gift gift = chain.request();
        dynamicBean= new GiftDynamicBean();
        dynamicBean.setType("11");
        dynamicBean.setAllValue(CharacterUtils.convertToLong(gift.getGiftCoin()));
        dynamicBean.setGift(gift);

        // A gift with numeric type 4 and gtype "11" still reaches the gtype test below, since only
        // type 5 takes this branch.
        if(gift.getNumGiftType() > 0 && 5 == gift.getNumGiftType()){
            dynamicBean.setGiftId(gift.getId());
            dynamicBean.setMp4LocalPath(gift.getMp4Path());
            dynamicBean.setGiftName(gift.getTitle());
            dynamicBean.setGiftIcon(GiftImageUtils.getDensityUrl(gift));
            dynamicBean.setGiftNumType(5);
            dynamicBean.setGiftInfo(GiftExtraUtil.getExtra(gift));
        }else {
            if (!"11".equals(gift.getGtype())) {
                return chain.proceed(gift);
            } else {
                // The trailing true is the only difference from the type "10" step's resource
                // check.
                mGiftResHelp.checkVapRes(gift, gift.getMobilenewpath(), gift.getMobilenewpathmd5(),true);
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
