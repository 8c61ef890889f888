/*
 * Parses route strings whose host is "cn.v6.sixrooms", as RouterDispatcher selects it, into a
 * RouterRequest using the same rules as the deep-link parser. The route path is scheme, "://",
 * authority, path, "/" and the target query value, and the other query pairs become a JSON object
 * string. parse checks for empty input and resolves the path. It then returns a request with null
 * parameters when the Uri has no query names, and otherwise serializes them. Missing input or a
 * missing target produces the default request, and the single instance lives in a private holder
 * object.
 */
package cn.v6.sixrooms.router

import android.net.Uri
import android.text.TextUtils
import cn.v6.v6library.utils.CollectionUtils
import cn.v6.v6library.utils.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * desc   : 应用外部解析器
 *
 */
class AppOutsideRouterParser : IRouterParser {
    companion object {
        
        /**
         * 获取单例对象
         *
         * @return object
         */
        @JvmStatic
        val instance: AppOutsideRouterParser
            get() = AppOutsideRouterParserHolder.getInstance()
        
        private const val TAG = "JsRouterParser"
    }
            
    /**
     * Default request for empty input or an absent target; its path equals the router string
     * DefaultRouterExecutor exposes.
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
        
        // 4、根据uri对象，判断router中的参数对象是否存在，如生成RouterRequest时只需传输routerPath
        val hasParams = !CollectionUtils.isEmpty(uri.queryParameterNames)
        LogUtils.dToFile(TAG, "parse--->hasParams==$hasParams")
        if (!hasParams) {
            return RouterRequest(routerPath, null)
        }
        
        // 5、根据uri对象，解析output后的路由参数对象routerParamBean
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
        // 通过target参数获取真实路由路径目标
        val targetPath = uri.getQueryParameter("target")
        if (TextUtils.isEmpty(targetPath)) {
            return ""
        }
        // router://ad                         ad     api
        // cn.v6.sixrooms                      ad     api
        val path = routerScheme + "://" + uri.authority + uri.path + "/" + targetPath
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
        for (key in queryParamNames) {
            val queryParam = uri.getQueryParameter(key)
            LogUtils.dToFile(TAG, "parserRouterParams---forEach--->queryParam==$queryParam")
            // target is dropped because it is already in the route path. For the example above
            // only {"amount":"3"} remains, and a link carrying only target serializes to "{}".
            if (TextUtils.equals("target", key)) {
                continue
            }
            jsonObject.put(key, queryParam)
        }
        val json = jsonObject.toString()
        LogUtils.dToFile(TAG, "parserRouterParams--->json==$json")
        return json
    }
    
    /**
     * Static inner class to implement singleton
     */
    private object AppOutsideRouterParserHolder {
        private val instance = AppOutsideRouterParser()
        fun getInstance(): AppOutsideRouterParser {
            return instance
        }
    }
        
}
