/*
 * Registry mapping each command name to one command instance and to the parameter type read from
 * that command class's generic interface. registerCommand instantiates the class reflectively,
 * records its parameter type, then stores the instance. The dispatcher later reads both maps by
 * name. Unknown names give null for the command and EmptyJsCommandParam for the type.
 */
package cn.v6.sixrooms.jscommand

import cn.v6.v6library.utils.LogUtils
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * js命令管理类
 */
class JsCommandManager private constructor() {

    companion object {
        private const val TAG: String = "JsCommandManager"

        @JvmStatic
        fun getInstance(): JsCommandManager {
            return JsCommandManagerHolder.instance
        }

    }

    private object JsCommandManagerHolder {
        val instance = JsCommandManager()
    }

    /**
     * Keyed by getCommandName(); an entry is only added when absent and never replaced.
     */
    private val commandMap: HashMap<String, JsCommand<*>> = HashMap()

    /**
     * A later registration under an existing name overwrites this type, while commandMap keeps the
     * first instance.
     */
    private val commandParamTypeMap: HashMap<String, Type> = HashMap()

    fun <T : JsCommand<*>> registerCommand(
        commandClass: Class<T>
    ) {
        LogUtils.dToFile(TAG, "registerCommand--->commandClass==$commandClass")
        LogUtils.dToFile(TAG, "registerCommand--->commandMap==$commandMap")
        // newInstance needs an accessible no-argument constructor; without one it throws here and
        // nothing is registered.
        val command: JsCommand<*> = commandClass.newInstance()
        // 注册完成之后Map中意味着又多了一个键值对，键是commandName 值是 JsCommand 实例对象，之所以要创建JsCommand实例对象是为了存放commandName
        // 注册参数类型
        registerParamClass(commandClass, command.getCommandName())

        // 不存在再put一次
        if (!commandMap.containsKey(command.getCommandName())) {
            commandMap[command.getCommandName()] = command
        }
    }

    /**
     * 通过反射拿到命令实现的第一个接口的泛型类型，即该命令的参数类型
     */
    private fun registerParamClass(
        commandClass: Class<*>,
        commandName: String
    ) {
        LogUtils.dToFile(TAG, "registerParamClass--->commandClass==$commandClass")
        LogUtils.dToFile(TAG, "registerParamClass--->commandName==$commandName")
        LogUtils.dToFile(TAG, "registerParamClass--->commandParamTypeMap==$commandParamTypeMap")
        // Only interfaces the class declares itself are returned; one inherited from a superclass
        // is missed, so the command falls back to EmptyJsCommandParam.
        val interfaceTypeArray = commandClass.getGenericInterfaces()
        LogUtils.dToFile(TAG, "registerParamClass--->interfaceTypeArray==$interfaceTypeArray")

        val interfaceTypeLength = interfaceTypeArray.size
        if (interfaceTypeLength == 0) {
            return
        }
        // Only the first declared interface is checked. For X : JsCommand<P>, Other it records P,
        // but for X : Other, JsCommand<P> it records Other's first argument or nothing.
        val interfaceType = interfaceTypeArray[0]
        //判断是否为参数化类型
        if (interfaceType !is ParameterizedType) {
            return
        }
        /**
         * {@link JsCommand}接口 只有一个泛型类型，因此只要取第一个数据即可
         */
        val typeArguments = interfaceType.actualTypeArguments
        if (typeArguments.size == 0) {
            return
        }
        //默认取第一个
        val type = typeArguments[0]
        commandParamTypeMap[commandName] = type
    }

    /**
     * Null here is turned into a not-found result by the dispatcher.
     */
    fun getCommand(commandName: String): JsCommand<*>? {
        LogUtils.dToFile(TAG, "getCommand--->commandName==$commandName")
        return if (!commandMap.containsKey(commandName)) {
            null
        } else {
            LogUtils.dToFile(TAG, "getCommand--->commandMap[commandName]==$commandMap[commandName]")
            // 这里获取到的是JsCommand 实例对象
            commandMap[commandName]
        }
    }

    /**
     * 获取指定commandName 指定的参数类型
     */
    fun getCommandParamType(commandName: String): Type {
        LogUtils.dToFile(TAG, "getCommandParamType--->commandName==$commandName")
        var result: Type? = commandParamTypeMap[commandName]
        LogUtils.dToFile(
            TAG,
            "getCommandParamType--->commandParamTypeMap[commandName]==" + commandParamTypeMap[commandName]
        )
        // The fallback keeps the result non-null, so the !! below cannot fail.
        if (result == null) {
            result =
                EmptyJsCommandParam::class.java
        }
        LogUtils.dToFile(TAG, "getCommandParamType--->result==$result")
        return result!!
    }

}
