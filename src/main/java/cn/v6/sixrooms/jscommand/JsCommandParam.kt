/*
 * Base parameter holding the command's JsCommandExtra; JsCommand bounds its parameter type to this
 * class.
 */
package cn.v6.sixrooms.jscommand

import com.common.bus.BaseEvent

/**
 * 命令参数实体基类
 * 1. 所有需要参数的命令，必须继承自该类。
 */
open class JsCommandParam(val extra: JsCommandExtra) : BaseEvent() {

    override fun toString(): String {
        return "JsCommandParam(extra=$extra)"
    }

}
