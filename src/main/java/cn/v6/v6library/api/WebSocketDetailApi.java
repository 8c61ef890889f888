package cn.v6.v6library.api;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Upload of the chat socket's connect log (host, port, duration, uid, client) to the live-info
 * host.
 */
public interface WebSocketDetailApi {

    /**
     * Parameters go in the query string, and the reply body comes back unparsed.
     */
    @GET("/websocket.html")
    Call<ResponseBody> uploadWebViewLoadErrorLog(@QueryMap Map<String, String> params);
}
