/*
 * Fallback executor for EmptyRouterParam that logs the call and returns the empty-route result;
 * its router string matches the parsers' default request path.
 */
package cn.v6.sixrooms.router

import cn.v6.v6library.utils.LogUtils

/**
 * desc   : 默认路由执行器
 *
 */
class DefaultRouterExecutor : IRouterExecutor<EmptyRouterParam> {

    override fun execute(params: EmptyRouterParam): RouterResult<Any> {
        LogUtils.dToFile("DefaultRouterEvaluator", "execute--->context==")
        LogUtils.dToFile("DefaultRouterEvaluator", "execute--->params==$params")
        return RouterResultGenerator.generateEmptyRoute()
    }
    
    override val router: String
        get() = "router://ad/acivity/module/default"
        
}
