/*
 * Head of the gift-bar chain. It claims gifts that must not be shown: those with float state "0",
 * or those whose receiver tid differs from the pass uid when one is set. process only logs, so a
 * claimed gift never reaches a queue.
 */
package cn.v6.gift.processor;

import android.text.TextUtils;

import cn.v6.gift.bean.Gift;

import java.util.PriorityQueue;

/**
 * 礼物拦截器
 */
public class InterceptProcessor extends Processor {
    private String uid;
    InterceptProcessor(PriorityQueue<Gift> queue, PriorityQueue<Gift> selfQueue) {
        super(queue, selfQueue);
    }

    @Override
    public boolean conditions(Gift gift) {
        //礼物浮层开关关 或者 本人不是接受方
        return "0".equals(gift.getGiftFloatState()) || ( !TextUtils.isEmpty(uid) && !String.valueOf(gift.getTid()).equals(uid));
    }

    @Override
    public void process(Gift gift) {
        logW("拦截送给："+gift.getTid()+" 礼物： "+gift.getTitle());
    }

    /**
     * A null or empty uid turns off the receiver filter in conditions.
     */
    public void setPassUid(String uid) {
        this.uid = uid;
    }
}
