/*
 * Data-class bus event holding typeId, tm, and nullable t and content strings.
 */
package cn.v6.v6library.event

import com.common.bus.BaseEvent

data class IMContentReceiveEvent(
        val typeId: Int,
        val tm: Long,
        val t: String?,
        val content: String?
) : BaseEvent()
