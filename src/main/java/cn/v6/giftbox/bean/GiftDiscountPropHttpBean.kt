/*
 * Serializable wrapper holding the GiftDiscountPropBean entries as discountProp.
 */
package cn.v6.giftbox.bean

import java.io.Serializable

data class GiftDiscountPropHttpBean(
        var discountProp: List<GiftDiscountPropBean>
) : Serializable
