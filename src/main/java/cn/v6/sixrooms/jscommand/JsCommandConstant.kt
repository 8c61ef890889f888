/*
 * Status flags and Chinese message texts for JS command results. Flags are strings,
 * FLAG_SUCCESS_ASYNC_CALLBACK is "-1", and share results use their own separate flag pair.
 */
package cn.v6.sixrooms.jscommand

object JsCommandConstant {

    const val FLAG_SUCCESS = "0"

    const val FLAG_NOT_FOUND = "1"

    const val FLAG_FAIL = "2"

    const val FLAG_SUCCESS_ASYNC_CALLBACK = "-1"

    const val SHARE_FLAG_SUCCESS = "0"

    const val SHARE_FLAG_FAIL = "1"

    const val CONTENT_SUCCESS = "路由执行成功"

    const val CONTENT_NOT_FOUND = "未支持"

    const val CONTENT_FAIL = "路由执行失败，请查看请求参数是否完整"

    const val CONTENT_EMPTY_PARAM = "执行失败，方法参数为空"

    const val CONTENT_EMPTY_JSON_DATA = "执行失败，方法参数jsonData为空"

    const val CONTENT_JSON_ERROR = "执行失败，接口传递参数json格式异常"

    const val CONTENT_ACTIVITY_FINISH_ROUTE = "路由执行失败，当前页面已关闭"

    const val CONTENT_EMPTY_ROUTE = "路由执行失败，解析route字段为空"

}
