/*
 * Bus message carrying one optional text, with data-class equality.
 */
package cn.v6.giftbox.event

import com.common.bus.BaseMsg

data class BallonGiftSendEvent(val text: String?) : BaseMsg()
