/*
 * Holds one badge's text, link, placement, shape and image fields, all nullable, as a KeepEvent
 * subtype.
 */
package cn.v6.gift.bean

import com.common.bus.KeepEvent

data class Badge(
  var desc_link: String?,
  var desc_link_type: String?,
  var expose_desc: String?,
  var gif: BadgeGif?,
  var id: String?,
  var live_area: String?,
  var shape_type: String?,
  var static_img: BadgeStaticImg?,
  var title: String?
) : KeepEvent()
