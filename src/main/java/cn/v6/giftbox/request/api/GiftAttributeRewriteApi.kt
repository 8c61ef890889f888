/*
 * Retrofit declarations for two GET requests to index.php. Each request sends padapi as a query
 * parameter along with every entry of the caller's map. Each returns an Observable that emits the
 * response body wrapped in HttpContentBean; with RxJava's call adapter the request is sent on
 * subscribe.
 */
package cn.v6.giftbox.request.api

import cn.v6.giftbox.bean.GiftAttributeRewriteBean
import cn.v6.giftbox.bean.GiftInspirationTextBean
import cn.v6.v6library.bean.HttpContentBean

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface GiftAttributeRewriteApi {

    @GET("index.php")
    fun getGiftAppendList(@Query("padapi") padapi:String,@QueryMap params: HashMap<String,String>):Observable<HttpContentBean<List<GiftAttributeRewriteBean>>>

    @GET("index.php")
    fun getInspirationText(@Query("padapi") padapi:String,@QueryMap params: HashMap<String,String>):Observable<HttpContentBean<GiftInspirationTextBean>>

}
