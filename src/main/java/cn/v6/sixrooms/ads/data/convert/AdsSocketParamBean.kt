/*
 * Carries the room, message, init and user ids sent as a socket request's content.
 */
package cn.v6.sixrooms.ads.data.convert

data class AdsSocketParamBean(
    val rid: String,
    val msgid: String,
    val init: String,
    val uid: String
)
