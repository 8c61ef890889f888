/*
 * Data-class bus event holding typeId, tm and a nullable t. Its equality and copy are built from
 * these three values.
 */
package cn.v6.sixrooms.v6library.event

import com.common.bus.BaseEvent

data class IMActionReceiveEvent(
        val typeId: Int,
        val tm: Long,
        val t: String?
) : BaseEvent()
