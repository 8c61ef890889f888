/*
 * Bus message carrying an optional type ID and an optional list of PropBoxMaskBean entries.
 */
package com.v6.room.bean

import cn.v6.giftbox.bean.PropBoxMaskBean
import com.common.bus.BaseMsg

class PropBoxMaskMsgBean : BaseMsg() {
    var typeID: Int? = null
    var content: List<PropBoxMaskBean>? = null
}
