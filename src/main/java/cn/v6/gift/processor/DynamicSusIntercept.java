/*
 * Handles a gift for which shouldShowSustainhit returns an entry, copying that entry's type into
 * the gift's gtype. When the entry has a url, it builds the display bean from the entry directly
 * and checks the alpha-MP4 or VAP resource by type. With no entry, or an entry without a url, the
 * gift goes on down the chain.
 */
package cn.v6.gift.processor;

import android.text.TextUtils;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftDynamicBean;
import cn.v6.gift.giftutils.GiftResHelp;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.LogUtils;

public class DynamicSusIntercept implements GiftDynamicIntercept {

    public static final String TAG = "DynamicSusIntercept";

    GiftResHelp mGiftResHelp = new GiftResHelp();

    @Override
    public GiftDynamicBean intercept(Chain chain) {
        LogUtils.d("DynamicGift", "DynamicSusIntercept ");

        Gift gift = chain.request();
        Gift.Sustainhit sustainhit = gift.shouldShowSustainhit();
        if (sustainhit == null) {
            return chain.proceed(gift);
        }
        // gtype is overwritten before the url check. A gift passed on with an empty url therefore
        // reaches later interceptors under the entry's type; gtype "9", for example, is then
        // matched by the alpha-MP4 interceptor.
        gift.setGtype(sustainhit.getType());
        if (TextUtils.isEmpty(sustainhit.getUrl())) {
            return chain.proceed(gift);
        } else {
            GiftDynamicBean bean = new GiftDynamicBean();
            bean.setAllValue(CharacterUtils.convertToLong(gift.getGiftCoin()));
            bean.setGift(gift);
            bean.setGiftId(gift.getId());
            bean.setGiftName(gift.getTitle());
            bean.setGiftIcon(sustainhit.getPic());
            bean.setGiftInfo(GiftExtraUtil.getExtra(gift));
            bean.setType(sustainhit.getType());
            bean.setLottieUrl(sustainhit.getUrl());
            bean.setGiftH5Url(sustainhit.getUrl());
            // checkRes receives the gift, and getMp4Path is read from that gift only after the
            // check has run.
            checkRes(gift, bean.getType(), sustainhit.getUrl(), sustainhit.getMd5());
            //由sus解析 结果赋值
            bean.setMp4LocalPath(gift.getMp4Path());
            return bean;
        }
    }

    /**
     * Only types "9", "10" and "11" start a resource check; any other type passes through with no
     * check here.
     */
    private void checkRes(Gift gift, String type, String url, String md5) {
        if ("9".equals(type)) {
            mGiftResHelp.checkAlphaMp4Res(gift, url, md5);
        } else if ("10".equals(type)) {    //vap
            mGiftResHelp.checkVapRes(gift, url, md5);
        } else if ("11".equals(type)) {   //vapx
            mGiftResHelp.checkVapRes(gift, url, md5, true);
        }
    }
}
