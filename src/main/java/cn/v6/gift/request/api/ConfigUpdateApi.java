/*
 * Retrofit declaration that posts the map's entries as form-encoded fields to gift/update and
 * returns the raw response body as an Observable of String.
 */
package cn.v6.gift.request.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConfigUpdateApi {

    @POST("gift/update")
    @FormUrlEncoded
    Observable<String> getConfigUpdate(@FieldMap Map<String, String> map);

}
