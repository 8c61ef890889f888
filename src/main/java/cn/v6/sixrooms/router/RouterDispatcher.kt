/*
 * Runs a route string end to end and returns the outcome as a JSON string. executeRouter picks a
 * parser from the Uri scheme and host via matchRouterParser and parses the string into a
 * RouterRequest. It then looks up the executor and its parameter type in RouterRegister by route
 * name, converts the request's parameter JSON into that type and passes it to the executor. Each
 * early exit (empty input, no parser, no executor, no parameter type) produces its own result
 * string. The dispatcher is a singleton held by a private holder object.
 */
package cn.v6.sixrooms.router

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.text.TextUtils
import cn.v6.v6library.utils.JsonParseUtils
import cn.v6.v6library.utils.LogUtils
import org.json.JSONException
import java.lang.reflect.Type

/**
 * desc   : 路由调度器
 *
 */
class RouterDispatcher private constructor() {
    companion object {
        
        /**
         * 获取单例对象
         *
         * @return object
         */
        @JvmStatic
        val instance: RouterDispatcher
            get() = RouterDispatcherHolder.getInstance()
                
        
        private const val TAG = "RouterDispatcher"
        
    }
    
    @Throws(JSONException::class)
    fun executeRouter(router: String): String {
        LogUtils.dToFile(TAG, "executeRouter--->context==\$")
        LogUtils.dToFile(TAG, "executeRouter--->router==$router")
        if (TextUtils.isEmpty(router)) {
            // Empty input skips parsing and serializes the result of a fresh DefaultRouterExecutor
            // run.
            return JsonParseUtils.obj2Json(DefaultRouterExecutor().execute(EmptyRouterParam()))
        }
        
        LogUtils.dToFile(TAG, "executeRouter--->realContext==")
        
        // 获取解析器对象
        val routerParser = matchRouterParser(router)
                ?: return generateNotMatch(router)
        
        LogUtils.dToFile(TAG, "executeRouter--->routerParser==$routerParser")
        
        // 解析router，创建路由请求对象(包含：路由路径、路由参数)
        val routerRequest = routerParser.parse(router)
        
        LogUtils.dToFile(TAG, "executeRouter--->routerRequest==$routerRequest")
        
        // 获取路由名称
        val routerName = routerRequest.routerName
        LogUtils.dToFile(TAG, "executeRouter--->routerName==$routerName")
        
        // Lookup by route name; an unregistered name returns the not-found result built from the
        // original router string.
        val tempExecutor = RouterRegister.instance.getRouterEvaluator<RouterParam>(routerName)
        
        if (tempExecutor == null) {
            return generateNotFound(router)
        }
        
        LogUtils.dToFile(TAG, "executeRouter--->tempExecutor==$tempExecutor")
        
        // 获取执行器
        val evaluator = tempExecutor
        
        LogUtils.dToFile(TAG, "executeRouter--->evaluator==$evaluator")
        
        // 获取路由参数类型
        val paramType: Type = RouterRegister.instance.getRouterEvaluatorParamType<EmptyRouterParam>(routerName)
                ?: return JsonParseUtils.obj2Json(evaluator.execute(EmptyRouterParam()))

        LogUtils.dToFile(TAG, "executeRouter--->paramType==$paramType")
        
        // 解析路由参数
        val routerParam = JsonParseUtils.json2Obj(routerRequest.routerParamJson, paramType) as RouterParam
        
        LogUtils.dToFile(TAG, "executeRouter--->routerParam==$routerParam")
        
        // 执行目标路由
        val routerResult = evaluator.execute(routerParam)
        
        LogUtils.dToFile(TAG, "executeRouter--->routerResult==$routerResult")
        
        // 生成路由结果json
        return JsonParseUtils.obj2Json(routerResult)
    }
    
    /**
     * 获取Activity上下文
     *
     * @param context context
     * @return activity
     */
    private fun getActivityContext(context: Context): Context? {
        var context = context
        // Walks the wrapper chain through baseContext until an Activity is found; a context that
        // is not a ContextWrapper ends the walk with null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }
    
    /**
     * 匹配路由解析器
     *
     * @param router router
     * @return parser
     */
    private fun matchRouterParser(router: String): IRouterParser? {
        LogUtils.dToFile(TAG, "matchRouterParser--->router==$router")
        if (TextUtils.isEmpty(router)) {
            return null
        }
        val uri = Uri.parse(router)
        LogUtils.dToFile(TAG, "matchRouterParser--->routerUri==$uri")
        var scheme = uri.scheme
        LogUtils.dToFile(TAG, "matchRouterParser--->routerScheme==$scheme")
        // A missing scheme becomes "" and then ends matching with null.
        if (TextUtils.isEmpty(scheme)) {
            scheme = ""
        }
        if (TextUtils.isEmpty(scheme)) {
            return null
        }
        return when (scheme) {
            "router" -> {
                LogUtils.dToFile(TAG, "matchRouterParser--->AppInsideRouterParser")
                AppInsideRouterParser.instance
            }
            "sixroomsslzb" -> {
                LogUtils.dToFile(TAG, "matchRouterParser--->routerUri.host==" + uri.host)
                when (uri.host) {
                    "v6.com" -> {
                        LogUtils.dToFile(TAG, "matchRouterParser--->AppDeepLinkRouterParser")
                        AppDeepLinkRouterParser.instance
                    }
                    "cn.v6.sixrooms" -> {
                        LogUtils.dToFile(TAG, "matchRouterParser--->AppOutsideRouterParser")
                        AppOutsideRouterParser.instance
                    }
                    else -> {
                        LogUtils.dToFile(TAG,
                                "matchRouterParser--->router host not find RouterParser")
                        null
                    }
                }
            }
            else -> {
                LogUtils.dToFile(TAG, "matchRouterParser--->router scheme not find RouterParser")
                null
            }
        }
    }
    
    /**
     * 路由未找到
     *
     * @param router router
     * @return routerJson
     */
    private fun generateNotFound(router: String): String {
        LogUtils.dToFile(TAG, "generateNotFound--->router==$router")
        // Unlike generateNotMatch, this result object is serialized here with obj2Json.
        return JsonParseUtils.obj2Json(RouterResultGenerator.generateNotFound(router))
    }
    
    /**
     * 生成路由无法匹配
     *
     * @param router router
     * @return routerJson
     */
    private fun generateNotMatch(router: String): String {
        LogUtils.dToFile(TAG, "generateNotFound--->router==$router")
        return RouterResultGenerator.generateNotMatch(router)
    }
    
    /**
     * Static inner class to implement singleton
     */
    private object RouterDispatcherHolder {
        /**
         * Created once, the first time the holder object is accessed.
         */
        private val instance = RouterDispatcher()
        fun getInstance(): RouterDispatcher {
            return instance
        }
    }
        
}
