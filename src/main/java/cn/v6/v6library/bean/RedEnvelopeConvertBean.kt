/*
 * Mutable data class pairing a nullable tuid string with an integer num.
 */
package cn.v6.v6library.bean

data class RedEnvelopeConvertBean(
    var tuid: String?,
    var num: Int
)
