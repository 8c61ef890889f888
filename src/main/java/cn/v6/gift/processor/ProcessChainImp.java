/*
 * Builds and owns the gift-bar chain: intercept, then group, then insert, then terminator, all
 * sharing the same two queues. handle feeds each gift to the head. The first link whose conditions
 * hold processes the gift and stops the walk. The queues are exposed through getters for whatever
 * consumes them.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;

import java.util.Comparator;
import java.util.PriorityQueue;

public class ProcessChainImp {
    private InterceptProcessor processor ;
    //礼物队列(除自己收送礼)
    private volatile PriorityQueue<Gift> mQueue = new PriorityQueue<>(50, new Comparator<Gift>() {
        //优先级高
        @Override
        public int compare(Gift o1, Gift o2) {
            // Higher priority sorts first; for example, priority 1 comes before 0.
            return o2.getPriority() - o1.getPriority();
        }
    });
    //礼物队列(自己收送礼)
    private volatile PriorityQueue<Gift> mSelfQueue = new PriorityQueue<>(50, new Comparator<Gift>() {
        //不区分优先级
        @Override
        public int compare(Gift o1, Gift o2) {
            // Every pair compares equal, and PriorityQueue does not promise first-in first-out
            // order among equal elements.
            return 0;
        }
    });

    public ProcessChainImp(){
        //拦截器
        processor = new InterceptProcessor(mQueue, mSelfQueue);
        //连送器
        Processor groupProcessor = new GroupProcessor(mQueue, mSelfQueue);
        //插队器
        Processor insertProcessor = new InsertProcessor(mQueue, mSelfQueue);
        //末尾处理
        Processor terminatorProcessor = new TerminatorProcessor(mQueue, mSelfQueue);

        //形成链表
        processor.setSuccessor(groupProcessor);
        // The order matters. A combo gift from the user is claimed by the group link before the
        // insert link can test its price, and the terminator must be last since it accepts
        // everything.
        groupProcessor.setSuccessor(insertProcessor);
        insertProcessor.setSuccessor(terminatorProcessor);

    }
    /**
     * 处理收到的礼物
     * 拦截 -- 连送 -- 插队
     *
     */
    public void handle(Gift gift){
        // The gift ends up in at most one queue, or in none when intercepted.
        processor.handle(gift);
    }

    public PriorityQueue<Gift> getQueue() {
        return mQueue;
    }

    public PriorityQueue<Gift> getSelfQueue() {
        return mSelfQueue;
    }

    public void setPassUid(String uid) {
        processor.setPassUid(uid);
    }
}
