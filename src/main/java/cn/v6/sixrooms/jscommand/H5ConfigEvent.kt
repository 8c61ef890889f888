/*
 * Bus event carrying an H5 config name and optional data.
 */
package cn.v6.sixrooms.jscommand

import com.common.bus.BaseEvent

class H5ConfigEvent(val name: String, val data: String?) : BaseEvent()
