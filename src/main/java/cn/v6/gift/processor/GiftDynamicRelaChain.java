/*
 * Runs a list of interceptors in order by index. proceed calls the interceptor at the current
 * index with a fresh chain set to index + 1, so that interceptor's own proceed reaches the next
 * one. Past the end of the list, null comes back, meaning no interceptor claimed the gift.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftDynamicBean;

import java.util.List;

public class GiftDynamicRelaChain implements GiftDynamicIntercept.Chain{
    private List<GiftDynamicIntercept> intercepts;
    private Gift request;
    private int index;

    public GiftDynamicRelaChain(List<GiftDynamicIntercept> intercepts, Gift request, int index) {
        this.intercepts = intercepts;
        this.request = request;
        this.index = index;
    }

    @Override
    public Gift request() {
        return request;
    }

    @Override
    public GiftDynamicBean proceed(Gift request) {
        this.request = request;

        GiftDynamicBean dynamicBean = null;

        // With three interceptors, a chain at index 3 skips the call and returns null.
        if (index <= intercepts.size() - 1) {
            dynamicBean = intercepts.get(index).intercept(new GiftDynamicRelaChain(intercepts, request, index + 1));
        }

        return dynamicBean;
    }
}
