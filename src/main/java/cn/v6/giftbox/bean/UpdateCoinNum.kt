/*
 * Bus event wrapping a non-null CoinChangeMsgBean.
 */
package cn.v6.giftbox.bean

import com.common.bus.BaseEvent

data class UpdateCoinNum(val coinChangeMsgBean: CoinChangeMsgBean) : BaseEvent()
