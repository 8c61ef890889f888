/*
 * Keeps a process-wide registry that maps each router name to one executor instance and to the
 * parameter type read from that executor class's first generic interface. Callers register
 * executor classes through the lazily created singleton, then look up an executor and its
 * parameter type by the same name. Both lookups return null for a name that was never registered.
 * The two maps are plain HashMaps and are filled only by registerRouterExecutor.
 */
package cn.v6.sixrooms.router

import cn.v6.v6library.utils.LogUtils.dToFile
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 路由注册器，单例
 */
class RouterRegister private constructor() {

    companion object {

        private const val TAG = "RouterRegister"

        @JvmStatic
        val instance: RouterRegister
            get() = RouterRegisterHolder.instance

    }

    /**
     * The JVM initializes this holder on the first read of instance, so the singleton is built
     * lazily and only once.
     */
    private object RouterRegisterHolder {
        val instance = RouterRegister()
    }

    private val routerMap = HashMap<String, IRouterExecutor<*>>()

    private val routerParamTypeMap = HashMap<String, Type>()

    /**
     * 注册router执行器
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : IRouterExecutor<*>> registerRouterExecutor(routerEvaluator: Class<T>) {
        dToFile(TAG, "registerRouterEvaluator--->routerEvaluator==$routerEvaluator")
        dToFile(TAG, "registerRouterEvaluator--->routerMap==$routerMap")
        // Uses the no-arg constructor to read router. The parameter type is stored before the
        // duplicate check, so for a repeated router name the latest class's type replaces the
        // stored one while the first executor is kept.
        val executor = routerEvaluator.newInstance()
        registerRouterEvaluatorClass(routerEvaluator, executor.router)

        // The first registration wins, and later executors with the same router name are ignored.
        if (routerMap.containsKey(executor.router)) return

        routerMap[executor.router] = executor
    }

    /**
     * 获取router执行器参数类型
     */
    private fun registerRouterEvaluatorClass(routerParamClass: Class<*>, router: String) {
        dToFile(TAG, "registerRouterEvaluatorClass--->routerParamClass==$routerParamClass")
        dToFile(TAG, "registerRouterEvaluatorClass--->router==$router")
        dToFile(TAG, "registerRouterEvaluatorClass--->routerParamTypeMap==$routerParamTypeMap")
        // Only interfaces the class implements directly are examined, not those inherited from
        // superclasses, and only the first one is used.
        val interfaceTypeArray = routerParamClass.genericInterfaces

        dToFile(TAG, "registerRouterEvaluatorClass--->interfaceTypeArray==$interfaceTypeArray")
        //无泛型参数
        if (interfaceTypeArray.isEmpty()) {
            routerParamTypeMap[router] = EmptyRouterParam::class.java
            return
        }

        val genericSuperclass = interfaceTypeArray[0]
        //泛型参数为class,非ParameterizedType
        if (genericSuperclass !is ParameterizedType) {
            routerParamTypeMap[router] = EmptyRouterParam::class.java
            return
        }

        val actualTypeArguments = genericSuperclass.actualTypeArguments
        if (actualTypeArguments.isEmpty()) {
            routerParamTypeMap[router] = EmptyRouterParam::class.java
            return
        }

        // For example, a class implementing IRouterExecutor<FooParam> as its first interface
        // stores FooParam under its router.
        routerParamTypeMap[router] = actualTypeArguments[0]

    }

    /**
     * The cast is unchecked, so T is whatever the caller asks for, and a wrong T only fails later
     * where the parameter is used.
     */
    fun <T : RouterParam> getRouterEvaluator(router: String): IRouterExecutor<T>? {
        dToFile(TAG, "getRouterEvaluator--->router==$router")
        if (!routerMap.containsKey(router)) return null
        dToFile(TAG, "getRouterEvaluator--->routerMap[router]==${routerMap[router].toString()}")
        return routerMap[router] as IRouterExecutor<T>?
    }

    /**
     * T is not used. This returns the stored Type, or null when the router was never registered.
     */
    fun <T> getRouterEvaluatorParamType(router: String): Type? {
        dToFile(TAG, "getRouterEvaluatorParamType--->router==$router")
        if (!routerParamTypeMap.containsKey(router)) return null
        dToFile(TAG, "getRouterEvaluatorParamType--->routerParamTypeMap[router]==${routerParamTypeMap[router].toString()}")
        return routerParamTypeMap[router]
    }
}
