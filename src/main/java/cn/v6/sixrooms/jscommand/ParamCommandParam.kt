/*
 * Carries a nullable param string together with the extra passed to JsCommandParam, and prints
 * both in toString.
 */
package cn.v6.sixrooms.jscommand

/**
 * @Describe 请求参数为 param(String/JSONObject) 的接口按照此对象进行解析
 */
class ParamCommandParam(val param: String?, extra: JsCommandExtra) : JsCommandParam(extra) {

    override fun toString(): String {
        return "ParamCommandParam(param=$param,extra=$extra)"
    }
}
