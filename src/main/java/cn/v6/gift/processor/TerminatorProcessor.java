/*
 * Last link of the chain. conditions always returns true, so any gift that reaches it is queued:
 * into the self queue when the logged-in user sent it, otherwise into the general queue. A null
 * queue skips the add.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;

import java.util.PriorityQueue;

/**
 * 终止处理器：处理普通礼物
 */
public class TerminatorProcessor extends Processor {

    TerminatorProcessor(PriorityQueue<Gift> queue, PriorityQueue<Gift> selfQueue) {
        super(queue, selfQueue);
    }

    @Override
    public boolean conditions(Gift gift) {
        return true;
    }

    @Override
    public void process(Gift gift) {
        log("TerminatorProcessor 处理");
        if(isSelf(gift)){
            if (selfQueue != null) {
                selfQueue.add(gift);
            }
            log("TerminatorProcessor 自己送礼 处理完毕");
        }else {
            if (queue!= null) {
                queue.add(gift);
            }
            log("TerminatorProcessor 他人送礼 处理完毕");
        }
    }
}
