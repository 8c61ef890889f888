/*
 * Turns a route string into a RouterRequest; may throw JSONException.
 */
package cn.v6.sixrooms.router

import org.json.JSONException

/**
 * desc   : 路由解析器
 *
 */
interface IRouterParser {
    
    @Throws(JSONException::class)
    fun parse(router: String): RouterRequest
    
}
