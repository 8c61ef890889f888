/*
 * Turns a gift into an alpha-MP4 display bean of type "9", or passes it on down the chain. It
 * handles two cases. A count-driven gift whose numGiftType is 3 reuses an MP4 path set earlier. A
 * plain gift whose gtype is "9" first has GiftResHelp check the resource from mobilenewpath and
 * its md5, then gets its sender, receiver and prop details copied into a GiftInfo. Every other
 * gift goes to chain.proceed.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftDynamicBean;
import cn.v6.gift.bean.GiftInfo;
import cn.v6.gift.giftutils.GiftImageUtils;
import cn.v6.gift.giftutils.GiftResHelp;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.LogUtils;

public class DynamicAlphaMp4Intercept implements GiftDynamicIntercept {
    public static final String TAG = "DynamicAlphaMp4Intercept";
    /**
     * The queue builds one instance of this interceptor, so this helper is reused for every gift
     * it sees.
     */
    GiftResHelp mGiftResHelp = new GiftResHelp();

    @Override
    public GiftDynamicBean intercept(Chain chain) {
        LogUtils.d("DynamicGift", "DynamicLottieIntercept ");
        Gift gift = chain.request();
        GiftDynamicBean bean = new GiftDynamicBean();
        bean.setType("9");
        // The display value starts at the gift's coin count; DynamicGIftQueue may later overwrite
        // it from dynamicPriority or the sender id.
        bean.setAllValue(CharacterUtils.convertToLong(gift.getGiftCoin()));
        bean.setGift(gift);
        // A positive numGiftType means an earlier step chose the animation by count, so gtype is
        // not checked; positive values other than 3 fall through to the next interceptor.
        if (gift.getNumGiftType() > 0) {
            if (3 == gift.getNumGiftType()) {
                bean.setGiftId(gift.getId());
                bean.setMp4LocalPath(gift.getMp4Path());
                bean.setGiftName(gift.getTitle());
                bean.setGiftIcon(GiftImageUtils.getDensityUrl(gift));
                bean.setGiftNumType(3);
                return bean;
            }
        } else {
            if ("9".equals(gift.getGtype())) {
                // The resource check is made before getMp4Path is read further down for the bean.
                mGiftResHelp.checkAlphaMp4Res(gift, gift.getMobilenewpath(), gift.getMobilenewpathmd5());
                LogUtils.d(TAG, "DynamicAlphaMp4Intercept----typeID===>" + gift.getTypeId());
                GiftInfo giftInfo = new GiftInfo();
                giftInfo.setTypeId(gift.getTypeId());
                giftInfo.setBgPic(gift.getBgPic());
                giftInfo.setPropType(gift.getPropType());
                giftInfo.setPropMsg(gift.getPropMsg());
                giftInfo.setByName(gift.getByName());
                giftInfo.setToName(gift.getToName());
                giftInfo.setByPic(gift.getByPic());
                giftInfo.setToPic(gift.getToPic());
                //设置对应的点击跳转
                if (4020 == gift.getTypeId()) {
                    giftInfo.setLink(gift.getLink());
                    giftInfo.setLinktuid(gift.getLinktuid());
                    giftInfo.setLinktype(gift.getLinktype());
                }
                bean.setGiftInfo(giftInfo);
                bean.setGiftId(gift.getId());
                bean.setMp4LocalPath(gift.getMp4Path());
                bean.setGiftName(gift.getTitle());
                bean.setGiftIcon(GiftImageUtils.getDensityUrl(gift));
                return bean;
            }
        }
        return chain.proceed(gift);
    }
}
