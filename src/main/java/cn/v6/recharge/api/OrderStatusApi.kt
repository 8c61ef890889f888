package cn.v6.recharge.api

import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Asks the server for an order's status; the padapi field picks the server handler.
 */
interface OrderStatusApi {

    /**
     * The form fields, padapi among them, go to index.php; the body comes back as a raw string.
     */
    @POST("index.php")
    @FormUrlEncoded
    fun getOrderStatus(@FieldMap map: Map<String, String>): Observable<String>
}
