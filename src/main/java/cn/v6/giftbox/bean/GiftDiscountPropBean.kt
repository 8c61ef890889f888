/*
 * Serializable pair of a prop id and its discount, both strings.
 */
package cn.v6.giftbox.bean

import java.io.Serializable

data class GiftDiscountPropBean(
        var propid: String,
        var discount: String
) : Serializable
