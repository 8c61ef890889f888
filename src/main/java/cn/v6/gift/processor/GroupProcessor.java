/*
 * Handles combo gifts, meaning those whose groupnum is above 1. Instead of queueing every combo
 * message, it searches the self or general queue, chosen by isSelf. It looks for an entry with the
 * same continue id, sender, receiver, item and count, and raises that entry's groupnum in place.
 * Only when no entry matches is the gift added, so the queue holds one entry per combo run.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;

import java.util.PriorityQueue;

/**
 * 处理连送
 */
public class GroupProcessor extends Processor {

    GroupProcessor(PriorityQueue<Gift> queue, PriorityQueue<Gift> selfQueue) {
        super(queue, selfQueue);
    }

    @Override
    public boolean conditions(Gift gift) {
        //连送礼物需要让 GroupProcessor 处理
        return gift.getGroupnum() > 1;
    }

    @Override
    public void process(Gift gift) {
        //GroupProcessor 拦截 直接的连送数据过滤
        log("GroupProcessor 处理");
        if (isSelf(gift)) {
            updateQueen(selfQueue, gift);
        } else {
            updateQueen(queue, gift);
        }
    }


    /**
     * 更新队列
     */
    private void updateQueen(PriorityQueue<Gift> queen, Gift gift) {
        // A null gift or queue is only logged, and the gift is not stored anywhere.
        if (gift == null || queen == null) {
            logW("GroupProcessor gift 或 queue为空 不再处理");
            return;
        }
        boolean isUpDate = false;
        // Both branches add the gift when nothing matches; the size check only separates the log
        // messages.
        if (queen.size() > 0) {
            for (Gift g : queen) {
                // For example, a queued entry with groupnum 3 and a new message with groupnum 5
                // and the same keys: the entry becomes 5 and nothing is added.
                if (gift.getCountinueId() == g.getCountinueId()
                        &&gift.getFid() == g.getFid()
                        && gift.getTid() == g.getTid()
                        && gift.getItem() == g.getItem()
                        && gift.getNum() == g.getNum()) {
                    g.setGroupnum(gift.getGroupnum());
                    isUpDate = true;
                    log(g.getGroupnum() + " = Groupnum " + "GroupProcessor 修改队列数据完毕：" + gift.toString());
                    break;
                }
            }
            if (!isUpDate) {
                queen.add(gift);
                logW("GroupProcessor 队列数据中不存在");
            }

        } else {
            queen.add(gift);
            logW("GroupProcessor 空腹队列 直接插入数据");
        }
    }

}
