/*
 * Retrofit GET to index.php that sends padapi plus the caller's query map and emits the
 * discount-prop response wrapped in HttpContentBean.
 */
package cn.v6.giftbox.request.api

import cn.v6.giftbox.bean.GiftDiscountPropHttpBean
import cn.v6.v6library.bean.HttpContentBean

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface GiftDiscountPropApi {

    @GET("index.php")
    fun getDiscountPropList(@Query("padapi") padapi:String, @QueryMap params:HashMap<String,String>):Observable<HttpContentBean<GiftDiscountPropHttpBean>>

}
