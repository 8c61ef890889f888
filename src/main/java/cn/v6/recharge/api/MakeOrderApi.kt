package cn.v6.recharge.api

import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Makes a recharge order; the padapi field picks the server handler.
 */
interface MakeOrderApi {

    /**
     * The form fields, padapi among them, go to index.php; the body comes back as a raw string.
     */
    @POST("index.php")
    @FormUrlEncoded
    fun makeOrder(@FieldMap map: MutableMap<String, String>): Observable<String>
}
