/*
 * Scheme strings for router URIs; RouterTab spells these out literally.
 */
package cn.v6.sixrooms.router

object RouterScheme {

    const val ROUTER_SCHEME_APP_INSIDE = "router"


    const val ROUTER_SCHEME_APP_OUTSIDE = "sixroomsslzb"


}
