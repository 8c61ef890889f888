/*
 * Builds a Lottie display bean of type "7" for three kinds of gift and passes every other gift
 * down the chain. Gift id "557" plays from fixed relative paths. A gift whose numGiftType is 1
 * plays the lottieUrl chosen earlier by count. A gift with no positive count type and gtype "7"
 * plays from mobilenewpath.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftDynamicBean;
import cn.v6.gift.giftutils.GiftImageUtils;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.LogUtils;

public class DynamicLottieIntercept implements GiftDynamicIntercept {

    @Override
    public GiftDynamicBean intercept(Chain chain) {
        LogUtils.d("DynamicGift", "DynamicLottieIntercept ");
        Gift gift = chain.request();
        GiftDynamicBean bean = new GiftDynamicBean();
        bean.setTypeID(gift.getTypeId());
        bean.setType("7");
        bean.setTypeID(gift.getTypeId());
        bean.setAllValue(CharacterUtils.convertToLong(gift.getGiftCoin()));
        bean.setGift(gift);

        // This id is checked before numGiftType, so this gift always uses the fixed paths,
        // whatever the count.
        if ("557".equals(gift.getId())) {
            bean.setGiftId(gift.getId());
            bean.setGiftName(gift.getTitle());
            bean.setGiftIcon(GiftImageUtils.getDensityUrl(gift));
            bean.setLottieImagesPath("lottie/love77/images");
            bean.setLottieJsonPath("lottie/love77/data.json");
            return bean;
        }
        // Positive numGiftType values other than 1 are never matched by gtype here; they go to the
        // next interceptor.
        if (gift.getNumGiftType() > 0) {
            if (1 == gift.getNumGiftType()) {
                bean.setGiftId(gift.getId());
                bean.setLottieUrl(gift.getLottieUrl());
                bean.setGiftName(gift.getTitle());
                bean.setGiftIcon(GiftImageUtils.getDensityUrl(gift));
                bean.setGiftNumType(1);
                return bean;
            }
        } else {
            if ("7".equals(gift.getGtype())) {
                bean.setGiftId(gift.getId());
                bean.setLottieUrl(gift.getMobilenewpath());
                bean.setGiftName(gift.getTitle());
                bean.setGiftIcon(GiftImageUtils.getDensityUrl(gift));
                return bean;
            }
        }
        return chain.proceed(gift);
    }
}
