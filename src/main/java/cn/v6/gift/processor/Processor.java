/*
 * Base of the gift-bar chain of responsibility. handle asks conditions: if true, the link
 * processes the gift and the walk stops; otherwise the gift is forwarded to next. When there is no
 * next, the gift is dropped. Each link holds references to the same two queues, and isSelf
 * compares the current login uid with the gift's sender fid.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.UserInfoUtils;

import java.util.PriorityQueue;

abstract class Processor implements GiftBarChain {
    private static final boolean DEBUG = true; //测试开启log
    private static final String TAG = "GiftLayerViewModel";
    //自己的id 或者说通用uid
    private int loginUid;
    /**
     * 礼物过滤链中的下一个节点
     */
    private Processor next;
    /**
     * 礼物队列
     */
    PriorityQueue<Gift> queue;
    /**
     * 自己发礼物队列
     */
    PriorityQueue<Gift> selfQueue;

    Processor(PriorityQueue<Gift> queue, PriorityQueue<Gift> selfQueue) {
        this.queue = queue;
        this.selfQueue = selfQueue;
    }

    /**
     * 是否自己收送礼
     */
    boolean isSelf(Gift gift) {
        // The login uid is read again on every call, so a change of login is picked up by the next
        // gift.
        loginUid = CharacterUtils.convertToInt(UserInfoUtils.getLoginUID());
        return loginUid == gift.getFid();
    }

    @Override
    public void setSuccessor(Processor successor) {
        this.next = successor;
    }

    @Override
    public void handle(Gift gift) {
        // A gift is processed by exactly one link at most, never by two.
        if (conditions(gift)) {
            process(gift);
        } else if (next != null) {
            next.handle(gift);
        }
    }

    /**
     * 不满足条件交给下个链表节点处理
     */
    public abstract boolean conditions(Gift gift);
    /**
     * 处理 符合条件的处理
     */
    public abstract void process(Gift gift);

    /**
     * 日志
     */
    protected void log(String message) {
        LogUtils.d(TAG, message);
    }

    /**
     * 日志
     */
    protected void logW(String message) {
        LogUtils.w(TAG, message);
    }

}
