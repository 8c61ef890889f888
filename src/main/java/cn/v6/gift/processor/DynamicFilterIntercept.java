/*
 * Drops gifts whose id is on a fixed list, ahead of every other interceptor in the queue's chain.
 * A match returns null, which DynamicGIftQueue.proccedGift treats as nothing to queue; any other
 * gift goes on through chain.proceed.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftDynamicBean;
import cn.v6.v6library.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public class DynamicFilterIntercept implements GiftDynamicIntercept {

    List<String> filterListIds = Arrays.asList("1054");

    @Override
    public GiftDynamicBean intercept(Chain chain) {
        LogUtils.d("DynamicGift", "DynamicLottieIntercept ");

        Gift gift = chain.request();
        for (String id : filterListIds) {
            if (id.equals(gift.getId())) {
                return null;
            }
        }
        return chain.proceed(gift);
    }


}
