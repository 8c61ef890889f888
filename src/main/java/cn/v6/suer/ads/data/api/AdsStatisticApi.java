/*
 * Retrofit call for statistics: a GET to /app.html on HOST, with each map entry sent as a query
 * parameter.
 */
package cn.v6.suer.ads.data.api;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AdsStatisticApi {

    String HOST = "https://stats.example";

    //弹窗上报日志
    @GET("/app.html")
    Call<ResponseBody> uploadAdsPopLog(@QueryMap HashMap<String, String> params);
}
