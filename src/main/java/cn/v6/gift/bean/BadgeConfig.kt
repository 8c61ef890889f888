/*
 * Groups a nullable list of Badge entries with a nullable version string.
 */
package cn.v6.gift.bean

import com.common.bus.KeepEvent

data class BadgeConfig(
  var badges: List<Badge>?,
  var ver: String? //版本号
) : KeepEvent()
