/*
 * Builds the fixed result receipts the router sends back. Flag "0" marks success, "1" marks an
 * unsupported router, and "2" marks every other failure. Most builders return a RouterResult
 * object, and three return it already serialized to JSON through JsonParseUtils.
 */
package cn.v6.sixrooms.router

import cn.v6.v6library.utils.JsonParseUtils

/**
 * 路由结果回执生成器
 */
object RouterResultGenerator {

    @JvmStatic
    fun generateSuccess(): RouterResult<Any> {
        return RouterResult("0", "路由执行成功")
    }

    @JvmStatic
    fun generateFail(): RouterResult<Any> {
        return RouterResult("2", "路由执行失败，请查看请求参数是否完整")
    }

    @JvmStatic
    fun generateJsonError(): RouterResult<Any> {
        return RouterResult("2", "执行失败，接口传递参数json格式异常")
    }

    @JvmStatic
    fun generateEmptyRoute(): RouterResult<Any> {
        return RouterResult("2", "路由执行失败，解析route字段为空")
    }

    @JvmStatic
    fun generateActivityFinishRoute(): String {
        return JsonParseUtils.obj2Json(RouterResult("2", "路由执行失败，当前页面已关闭"))
    }

    /**
     * Flag "1" appears only here, which separates an unknown router from other failures.
     */
    @JvmStatic
    fun generateNotFound(router: String): RouterResult<Any> {
        return RouterResult("1", "$router" + "未支持")
    }

    @JvmStatic
    fun generateEmptyRouterParam(router: String): RouterResult<Any> {
        return RouterResult("2", "$router" + "执行失败，方法参数jsonData为空")
    }

    @JvmStatic
    fun generateJsonError(router: String): RouterResult<Any> {
        return RouterResult("2", "$router" + "执行失败，接口传递参数json格式异常")
    }

    /**
     * The content is the exception's message, which may be null.
     */
    @JvmStatic
    fun generateException(exception: Exception): String {
        return JsonParseUtils.obj2Json(RouterResult("2", exception.message))
    }

    @JvmStatic
    fun generateNotMatch(router: String): String {
        return JsonParseUtils.obj2Json(RouterResult("2", "$router" + "路由协议无法匹配"))
    }

}
