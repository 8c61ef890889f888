/*
 * Builds a type "8" display bean for SVGA gifts as one step of the dynamic-gift interceptor chain,
 * and passes every other gift to the next interceptor. A gift qualifies when its numeric gift type
 * is exactly 2, or when that type is 0 or less and its gtype string is "8". Otherwise the method
 * returns whatever chain.proceed yields. Only the gtype branch asks GiftResHelp to check the SVGA
 * resource before the SVGA path is read.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftDynamicBean;
import cn.v6.gift.giftutils.GiftImageUtils;
import cn.v6.gift.giftutils.GiftResHelp;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.LogUtils;

public class DynamicSvgaIntercept implements GiftDynamicIntercept {
    GiftResHelp giftResHelp = new GiftResHelp();
    @Override
    public GiftDynamicBean intercept(Chain chain) {
        Gift gift = chain.request();

        GiftDynamicBean giftDynamicBean = new GiftDynamicBean();

        giftDynamicBean.setType("8");

        giftDynamicBean.setTypeID(gift.getTypeId());

        LogUtils.d("DynamicGift", "DynamicSvgaIntercept ");

        giftDynamicBean.setGift(gift);

        // A positive numeric type takes precedence over gtype. A gift with numeric type 3 and
        // gtype "8" is passed on here, because the gtype test runs only when the numeric type is 0
        // or less.
        if(gift.getNumGiftType() > 0) {
            if (2 == gift.getNumGiftType()) {
                giftDynamicBean.setGiftId(gift.getId());

                giftDynamicBean.setSvgaFilePath(gift.getSvgaPath());

                giftDynamicBean.setGiftName(gift.getTitle());

                giftDynamicBean.setGiftIcon(GiftImageUtils.getDensityUrl(gift));

                giftDynamicBean.setAllValue(CharacterUtils.convertToLong(gift.getGiftCoin()));
                // Only this branch marks the bean with gift-number type 2; the gtype branch leaves
                // it unset.
                giftDynamicBean.setGiftNumType(2);
            } else {
                return chain.proceed(gift);
            }

        }else {
            if (!"8".equals(gift.getGtype())) {
                return chain.proceed(gift);
            } else {
                //检测SVGA动画资源文件是否下载完成
                giftResHelp.checkSvgaRes(gift);


                // These fields are filled only after checkSvgaRes has run on the gift.
                giftDynamicBean.setGiftId(gift.getId());

                giftDynamicBean.setSvgaFilePath(gift.getSvgaPath());

                giftDynamicBean.setGiftName(gift.getTitle());

                giftDynamicBean.setGiftIcon(GiftImageUtils.getDensityUrl(gift));

                giftDynamicBean.setAllValue(CharacterUtils.convertToLong(gift.getGiftCoin()));
            }
        }

        return giftDynamicBean;
    }
}
