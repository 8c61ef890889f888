/*
 * Holds integers h and w and nullable string i, used as Badge.gif.
 */
package cn.v6.gift.bean

import com.common.bus.KeepEvent

data class BadgeGif(
  var h: Int,
  var i: String?,
  var w: Int
): KeepEvent()
