package cn.v6.sixrooms.jscommand

/**
 * @Describe 路由执行结果
 */
data class JsCommandResult<out T>(val flag: String, val content: T)
