/*
 * Retrofit service that POSTs the given map as form-encoded fields to api/user/infoCard and emits
 * the reply as an HttpContentBean wrapping a UserBean.
 */
package cn.v6.giftbox.api;

import cn.v6.giftbox.bean.UserBean;
import cn.v6.v6library.bean.HttpContentBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FollowApi {
    @POST("api/user/infoCard")
    @FormUrlEncoded
    Observable<HttpContentBean<UserBean>> followApi(@FieldMap Map<String, String> params);
}
