/*
 * Parses in-app route strings into a RouterRequest whose path is the Uri's scheme, "://",
 * authority and path, with no target lookup. Its parameters are every query pair serialized as a
 * JSON object string. parse answers empty input with the default request, then calls
 * parserRouterPath and parserRouterParams in turn. Unlike the deep-link and outside parsers, it
 * always passes a JSON string, "{}" when there is no query. A private holder object keeps the
 * single instance returned by instance.
 */
package cn.v6.sixrooms.router

import android.net.Uri
import android.text.TextUtils
import cn.v6.v6library.utils.CollectionUtils
import cn.v6.v6library.utils.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * desc   : 应用内部解析器
 *
 */
class AppInsideRouterParser : IRouterParser {
    companion object {
        
        /**
         * 获取单例对象
         *
         * @return object
         */
        @JvmStatic
        val instance: AppInsideRouterParser
            get() = AppInsideRouterParserHolder.getInstance()
        
        private const val TAG = "JsRouterParser"
            
    }
            
    /**
     * Shared fallback whose path matches DefaultRouterExecutor's router string; returned here for
     * empty input.
     */
    private val defaultRouterRequest = RouterRequest("router://ad/acivity/module/default", null)
    
    @Throws(JSONException::class)
    override fun parse(router: String): RouterRequest {
        LogUtils.dToFile(TAG, "parse--->router==$router")
        // 1、判断router参数是否为空，如果为空直接返回默认
        if (TextUtils.isEmpty(router)) {
            return defaultRouterRequest
        }
        
        // 2、解析原始router字符的的Uri值
        val uri = Uri.parse(router)
        LogUtils.dToFile(TAG, "parse--->uri==$uri")
        
        // 3、根据uri对象，解析output后的路由路径routerPath
        val routerPath = parserRouterPath(uri)
        LogUtils.dToFile(TAG, "parse--->routerPath==$routerPath")
        if (TextUtils.isEmpty(routerPath)) {
            return defaultRouterRequest
        }
        
        // 4、根据uri对象，解析output后的路由参数对象routerParamBean
        val routerParamBean = parserRouterParams(uri)
        LogUtils.dToFile(TAG, "parse--->routerParamBean==$routerParamBean")
        return RouterRequest(routerPath, routerParamBean)
    }
    
    /**
     * 解析路由路径
     *
     * @param uri
     * @return
     */
    private fun parserRouterPath(uri: Uri): String {
        LogUtils.dToFile(TAG, "parserRouterPath--->uri==$uri")
        var routerScheme = uri.scheme
        if (TextUtils.isEmpty(routerScheme)) {
            routerScheme = ""
        }
        val path = routerScheme + "://" + uri.authority + uri.path
        LogUtils.dToFile(TAG, "parserRouterPath-->path==$path")
        return if (TextUtils.isEmpty(path)) {
            ""
        } else {
            path
        }
    }
    
    /**
     * 解析路由参数
     *
     * @param uri
     * @return
     */
    @Throws(JSONException::class)
    private fun parserRouterParams(uri: Uri): String {
        LogUtils.dToFile(TAG, "parserRouterParams--->uri==$uri")
        LogUtils.dToFile(TAG,
                "parserRouterParams--->uri.queryParameterNames==" + uri.queryParameterNames)
        if (CollectionUtils.isEmpty(uri.queryParameterNames)) {
            return JSONObject().toString()
        }
        val queryParamNames = uri.queryParameterNames
        val jsonObject = JSONObject()
        // Every name is copied, including any named target. For duplicate names getQueryParameter
        // yields only the first decoded value, so "?id=5&id=6" gives {"id":"5"}.
        for (key in queryParamNames) {
            val queryParam = uri.getQueryParameter(key)
            LogUtils.dToFile(TAG, "parserRouterParams---forEach--->queryParam==$queryParam")
            jsonObject.put(key, queryParam)
        }
        val json = jsonObject.toString()
        LogUtils.dToFile(TAG, "parserRouterParams--->json==$json")
        return json
    }
    
    /**
     * Static inner class to implement singleton
     */
    private object AppInsideRouterParserHolder {
        private val instance = AppInsideRouterParser()
        fun getInstance(): AppInsideRouterParser {
            return instance
        }
    }
        
}
