/*
 * Retrofit service declaring three GET calls to the same index.php path, told apart only by the
 * padapi query value, with each call's other parameters taken from the params map. Every call
 * returns an RxJava Observable that emits the response wrapped in HttpContentBean, typed per call.
 */
package cn.v6.giftbox.api

import cn.v6.giftbox.bean.GiftAttributeRewriteBean
import cn.v6.giftbox.bean.GiftBallonIdBean
import cn.v6.giftbox.bean.GiftInspirationTextBean
import cn.v6.v6library.bean.HttpContentBean

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface GiftBoxApi {

    //礼物扩展属性
    @GET("index.php")
    fun getGiftAppendList(
            @Query("padapi") padapi: String,
            @QueryMap params: HashMap<String, String>
    ): Observable<HttpContentBean<List<GiftAttributeRewriteBean>>>

    //气球礼物id
    @GET("index.php")
    fun getGiftBallonIds(
            @Query("padapi") padapi: String,
            @QueryMap params: HashMap<String, String>
    ): Observable<HttpContentBean<GiftBallonIdBean>>

    //灵感文案
    @GET("index.php")
    fun getInspirationText(
            @Query("padapi") padapi: String,
            @QueryMap params: HashMap<String, String>
    ): Observable<HttpContentBean<GiftInspirationTextBean>>


}
