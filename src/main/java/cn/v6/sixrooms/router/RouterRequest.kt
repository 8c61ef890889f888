package cn.v6.sixrooms.router

/**
 * 路由请求bean类
 */
data class RouterRequest constructor(val routerName: String, val routerParamJson: String?)
