/*
 * Retrofit call for popup data: a form-encoded POST to getEventPop on the base URL, with each map
 * entry sent as one form field.
 */
package cn.v6.suer.ads.data.api;

import cn.v6.suer.ads.event.bean.GetActivitiesBean;
import cn.v6.v6library.bean.HttpContentBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ActivitiesDataApi {

    /**
     * 获取活动弹窗数据
     */
    @FormUrlEncoded
    @POST("getEventPop")
    Observable<HttpContentBean<GetActivitiesBean>> getEventPop(@FieldMap Map<String, String> params);
}
