package cn.v6.sixrooms.router

import com.common.bus.BaseEvent

/**
 *  路由结果
 */
data class RouterResult<T> constructor(val flag: String, val content: T) : BaseEvent()
