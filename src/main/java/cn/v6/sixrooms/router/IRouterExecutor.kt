/*
 * Executor contract: a handled route string and execution with typed parameters.
 */
package cn.v6.sixrooms.router

/**
 * desc   : 路由执行器
 *
 */
interface IRouterExecutor<T : RouterParam> {
    
    fun execute(params: T): RouterResult<Any>
    
    val router: String
    
}
