/*
 * Contract for one link of the gift-bar chain: a link is given its successor, then handed gifts.
 */
package cn.v6.gift.processor;

import cn.v6.gift.bean.Gift;

public interface GiftBarChain {

    void setSuccessor(Processor successor);

    void handle(Gift gift);

}
