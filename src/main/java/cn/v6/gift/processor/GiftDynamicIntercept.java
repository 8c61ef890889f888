/*
 * Interceptor contract: a step reads the gift from its Chain, then returns a bean or calls proceed
 * to pass the gift on.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftDynamicBean;

public interface GiftDynamicIntercept {

    GiftDynamicBean intercept(GiftDynamicIntercept.Chain chain);

    interface Chain {
        Gift request();
        GiftDynamicBean proceed(Gift request);
    }
}
