/*
 * Bus message whose content is a GiftAddBean that may be null.
 */
package cn.v6.giftbox.bean

import com.common.bus.BaseMsg

data class GiftAddMsgBean(val content: GiftAddBean?) : BaseMsg()
