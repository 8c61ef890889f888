/*
 * Lets costly gifts jump the queue. A gift sent by the logged-in user whose price times count
 * exceeds 1000 gets priority 1 and goes into the general queue, not the self queue.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.giftutils.NumUtils;

import java.util.PriorityQueue;

/**
 * 处理插队礼物
 */
public class InsertProcessor extends Processor {

    private static final int PRIORITY =1; //插队礼物的优先级
    InsertProcessor(PriorityQueue<Gift> queue, PriorityQueue<Gift> selfQueue) {
        super(queue, selfQueue);
    }

    @Override
    public boolean conditions(Gift gift) {
        //插队礼物 只有本人收送礼生效
        boolean self = isSelf(gift);
        int price = 0;
        if(self){
            // For example, price "300" times num 4 gives 1200, which is above 1000, so the gift is
            // claimed. For gifts from others the price stays 0 and the test is always false.
            price = NumUtils.parseInt(gift.getPrice()) * gift.getNum();
        }
        return price>1000? true : false;
    }

    @Override
    public void process(Gift gift) {
        log("InsertProcessor 处理");
        // mQueue's comparator puts higher priority first, so this gift is ordered ahead of
        // lower-priority ones.
        gift.setPriority(PRIORITY);
        if(queue != null) {
            queue.add(gift);
            log("InsertProcessor 处理完毕");
        }
    }

}
