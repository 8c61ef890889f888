package cn.v6.v6library.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit instances over the app's OkHttp client.
 * <ul>
 * <li>getRetrofit: the call runs on the thread that subscribes (callers add subscribeOn).</li>
 * <li>getAsyncRetrofit: the call runs on OkHttp's own threads.</li>
 * <li>getCleanedNetwork: a client without the app's interceptors and a plain Gson converter that
 * passes every reply on whatever its flag (callers check the flag themselves).</li>
 * </ul>
 * GSON replies with a flag other than "001" become ServerException (CustomGsonConverterFactory);
 * STRING replies are the raw body text.
 */
public class RetrofitUtils {

    public enum RetrofitConverter {
        GSON, STRING
    }

    /**
     * Setting: where hosts named in code are served from (host name → base address such as
     * "http://127.0.0.1:8080"). Empty by default, so every base URL is used as given. The hosts
     * kept in UrlStrs are set there instead; this is for the fixed ones (AdsStatisticApi.HOST,
     * the socket-log host).
     */
    private static final Map<String, HttpUrl> HOST_ADDRESSES = new ConcurrentHashMap<>();

    private static final Map<String, Retrofit> RETROFITS = new ConcurrentHashMap<>();
    private static volatile OkHttpClient cleanedClient;

    public static void setHostAddress(String host, String address) {
        if (address == null) {
            HOST_ADDRESSES.remove(host);
        } else {
            // HttpUrl.get throws IllegalArgumentException when the address is not an http or https
            // URL.
            HOST_ADDRESSES.put(host, HttpUrl.get(address));
        }
        // Cached Retrofits hold their resolved base URL, so any change drops them all and they are
        // rebuilt on next use.
        RETROFITS.clear();
    }

    public static Retrofit getRetrofit(RetrofitConverter converterType, String baseUrl) {
        return build("sync", converterFactory(converterType), RxJava2CallAdapterFactory.create(),
                NetworkManager.getInstance().getmOkClient(), baseUrl);
    }

    public static Retrofit getAsyncRetrofit(RetrofitConverter converterType, String baseUrl) {
        return build("async", converterFactory(converterType), RxJava2CallAdapterFactory.createAsync(),
                NetworkManager.getInstance().getmOkClient(), baseUrl);
    }

    public static Retrofit getAsyncRetrofit(String baseUrl) {
        return getAsyncRetrofit(RetrofitConverter.GSON, baseUrl);
    }

    public static Retrofit getCleanedNetwork(String baseUrl) {
        if (cleanedClient == null) {
            OkHttpClient.Builder builder = NetworkManager.getInstance().getmOkClient().newBuilder();
            // Drops V6EncoderInterceptor and every other interceptor. Timeouts, pool and
            // dispatcher stay those of the shared client.
            builder.interceptors().clear();
            builder.networkInterceptors().clear();
            cleanedClient = builder.build();
        }
        return build("cleaned", CustomGsonConverterFactory.createWithoutFlagCheck(),
                RxJava2CallAdapterFactory.createAsync(), cleanedClient, baseUrl);
    }

    private static Converter.Factory converterFactory(RetrofitConverter converterType) {
        // As in TcpBase.getRoomAsyncRetrofit: only GSON selects Gson, anything else plain text.
        return converterType == RetrofitConverter.GSON ? CustomGsonConverterFactory.create() : StringConverterFactory.create();
    }

    private static Retrofit build(String kind, Converter.Factory converterFactory, CallAdapter.Factory callAdapterFactory,
                                  OkHttpClient client, String baseUrl) {
        String url = resolve(baseUrl);
        // kind fixes the client and call adapter, so kind, converter class and resolved URL
        // together identify one Retrofit.
        String key = kind + '|' + converterFactory.getClass().getName() + '|' + url;
        Retrofit retrofit = RETROFITS.get(key);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(callAdapterFactory)
                    .baseUrl(url)
                    .build();
            RETROFITS.put(key, retrofit);
        }
        return retrofit;
    }

    private static String resolve(String baseUrl) {
        // Throws on a malformed URL. Retrofit also rejects a base URL whose path does not end in
        // '/'.
        HttpUrl url = HttpUrl.get(baseUrl);
        HttpUrl address = HOST_ADDRESSES.get(url.host());
        if (address == null) {
            return url.toString();
        }
        return url.newBuilder().scheme(address.scheme()).host(address.host()).port(address.port()).build().toString();
    }
}
