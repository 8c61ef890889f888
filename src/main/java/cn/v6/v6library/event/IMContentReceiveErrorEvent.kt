/*
 * Bus event holding typeId, tm, a nullable t and a required JSONObject. Equality compares json by
 * reference, because JSONObject does not override equals.
 */
package cn.v6.v6library.event

import com.common.bus.BaseEvent
import org.json.JSONObject

data class IMContentReceiveErrorEvent(
        val typeId: Int,
        val tm: Long,
        val t: String?,
        val json:JSONObject
) : BaseEvent()
