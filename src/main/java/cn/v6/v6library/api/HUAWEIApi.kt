/*
 * Retrofit call that sends a GET to index.php with each map entry as a query parameter and returns
 * an RxJava Observable.
 */
package cn.v6.v6library.api

import cn.v6.v6library.bean.HttpContentBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface HUAWEIApi {
    /**
     * 广告行为上报
     */
    @GET("index.php")
    fun upLoadAdvBehavior(@QueryMap param:Map<String,String> ): Observable<HttpContentBean<String>>
}
