package cn.v6.sixrooms.router

/**
 * desc   : 路由常量
 *
 */
object RouterConstant {
    
    // 路由执行成功文案
    const val CONTENT_SUCCESS = "路由执行成功"
    
    // 路由执行失败文案
    const val CONTENT_FAIL = "路由执行失败，请查看请求参数是否完整"
    
    // 路由执行失败-当前页面已关闭
    const val CONTENT_ACTIVITY_FINISH_ROUTE = "路由执行失败，当前页面已关闭"
    
    // 路由执行失败-解析route字段为空
    const val CONTENT_EMPTY_ROUTE = "路由执行失败，解析route字段为空"
    
    // 路由执行失败，接口传递参数为空
    const val CONTENT_EMPTY_JSON_DATA = "执行失败，方法参数jsonData为空"
    
    // 执行失败，接口传递参数json格式异常
    const val CONTENT_JSON_ERROR = "执行失败，接口传递参数json格式异常"
    
    // 暂时不支持
    const val CONTENT_NOT_FOUND = "未支持"
    
    // 路由不匹配
    const val CONTENT_NOT_MATCH = "路由协议无法匹配"
    
    // 路由执行成功标识
    const val FLAG_SUCCESS = "0"
    
    // 路由未支持标识
    const val FLAG_NOT_FOUND = "1"
    
    // 路由执行失败标识
    const val FLAG_FAIL = "2"
          
}
