package cn.v6.sixrooms.router

/**
 * desc   : 空路由参数
 *
 */
class EmptyRouterParam : RouterParam()
