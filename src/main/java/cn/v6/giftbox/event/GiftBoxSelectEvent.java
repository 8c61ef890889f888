/*
 * Event that carries the gift selection made in the gift box.
 */
package cn.v6.giftbox.event;

import cn.v6.giftbox.bean.SelectGiftInfo;

import com.common.bus.BaseEvent;

/**
 * <p>Description: 礼物 单选取消 选择事件</p>
 */
public class GiftBoxSelectEvent extends BaseEvent {
    public SelectGiftInfo selectGiftInfo;
}
