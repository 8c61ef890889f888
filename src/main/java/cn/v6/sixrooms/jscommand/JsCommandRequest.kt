package cn.v6.sixrooms.jscommand

/**
 * @Describe web端触发native方法请求结构
 */
data class JsCommandRequest(val commandName: String, val commandParamJson: String?)
