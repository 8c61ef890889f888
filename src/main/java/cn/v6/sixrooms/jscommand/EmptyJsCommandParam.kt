/*
 * Field-less parameter, used as the fallback type for commands without a registered parameter
 * type.
 */
package cn.v6.sixrooms.jscommand

/**
 * 空参数实体类
 */
class EmptyJsCommandParam(extra: JsCommandExtra): JsCommandParam(extra) {

    override fun toString(): String {
        return "EmptyJsCommandParam(extra='$extra')"
    }

}
