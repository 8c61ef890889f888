/*
 * Holds two non-null strings, bank and hot, and is Serializable.
 */
package cn.v6.gift.bean

import com.common.bus.KeepEvent
import io.reactivex.IgnoreError
import java.io.Serializable

data class NewUserGuide(
  val bank: String,
  val hot: String
) : KeepEvent(), IgnoreError, Serializable {
  /**
   * Quotes both values, so empty strings still show in the output.
   */
  override fun toString() =
    "NewUserGuide(bank='$bank', hot='$hot')"
}
