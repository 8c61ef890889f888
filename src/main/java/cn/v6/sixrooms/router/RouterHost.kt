/*
 * Host strings for router URIs; RouterTab repeats these literally.
 */
package cn.v6.sixrooms.router

object RouterHost {

    const val ROUTER_HOST_APP_INSIDE = "ad"

    const val ROUTER_HOST_APP_OUTSIDE = "cn.v6.sixrooms"


    const val ROUTER_HOST_DEEP_LINK = "v6.com"
}
