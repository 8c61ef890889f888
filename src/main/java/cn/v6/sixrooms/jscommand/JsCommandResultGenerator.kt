/*
 * Builds the fixed result objects handed back for a command triggered from the web side, each
 * pairing a flag with a message. Most builders return a JsCommandResult for the caller to
 * serialise, while generateActivityFinishRoute and generateException return it already turned into
 * a JSON string through JsonParseUtils.obj2Json. Flag "0" comes only from generateSuccess, "1"
 * only from generateNotFound, and every other builder uses "2".
 */
package cn.v6.sixrooms.jscommand

import cn.v6.v6library.utils.JsonParseUtils

/**
 * @Describe 路由执行结果生成器
 */
object JsCommandResultGenerator {

    /**
     * 执行成功
     */
    @JvmStatic
    fun generateSuccess(): JsCommandResult<Any> {
        return JsCommandResult("0", "路由执行成功")
    }

    /**
     * 执行失败
     */
    @JvmStatic
    fun generateFail(): JsCommandResult<Any> {
        return JsCommandResult("2", "路由执行失败，请查看请求参数是否完整")
    }

    /**
     * 执行失败(解析json异常)
     */
    @JvmStatic
    fun generateJsonError(): JsCommandResult<Any> {
        return JsCommandResult("2", "执行失败，接口传递参数json格式异常")
    }

    /**
     * 执行失败(路由为空)
     */
    @JvmStatic
    fun generateEmptyRoute(): JsCommandResult<Any> {
        return JsCommandResult("2", "路由执行失败，解析route字段为空")
    }

    /**
     * 执行失败(当前页面已经被finish)
     */
    @JvmStatic
    fun generateActivityFinishRoute(): String {
        return JsonParseUtils.obj2Json(JsCommandResult("2", "路由执行失败，当前页面已关闭"))
    }

    /**
     * 执行失败(js方法未支持)
     */
    @JvmStatic
    fun generateNotFound(message: String): JsCommandResult<Any> {
        // The message is joined with no separator, so a method name of abc ends up directly in
        // front of the unsupported text.
        return JsCommandResult("1", message + "未支持")
    }

    /**
     * 方法参数为空时返回
     */
    @JvmStatic
    fun generateEmptyJsParam(message: String): JsCommandResult<Any> {
        return JsCommandResult("2", message + "执行失败，方法参数jsonData为空")
    }

    /**
     * 解析json失败
     */
    @JvmStatic
    fun generateJsonError(message: String): JsCommandResult<Any> {
        return JsCommandResult("2", message + "执行失败，接口传递参数json格式异常")
    }

    /**
     * json解析异常时返回
     */
    @JvmStatic
    fun generateException(jsonData: String, exception: Exception): String {
        // If exception.message is null, Kotlin string concatenation inserts the text null in its
        // place.
        return JsonParseUtils.obj2Json(JsCommandResult("2", jsonData + "解析异常：" + exception.message))
    }

    /**
     * 接口请求参数为空
     */
    @JvmStatic
    fun generateEmptyParam(commandName: String): JsCommandResult<Any> {
        return JsCommandResult("2", commandName + "执行失败，方法参数为空")
    }

    /**
     * 方法请求参数为空
     */
    @JvmStatic
    fun generateEmptyParam(commandName: String, paramName: String): JsCommandResult<Any> {
        // This overload differs from the one above only by taking a second argument, which names
        // the missing parameter.
        return JsCommandResult("2", commandName + "方法" + paramName + "参数为空")
    }
}
