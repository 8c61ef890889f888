package cn.v6.v6library.net;

import cn.v6.v6library.manager.V6EncoderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the app's one general OkHttp client (API requests, downloads, images). Other clients
 * are derived from it with newBuilder(), so they share its connection pool and threads.
 * Requests that match the encoder rules (V6EncoderList) have their values encrypted.
 */
public class NetworkManager {
    private static final int TIMEOUT_SECONDS = 15;
    private static volatile NetworkManager instance;

    private final OkHttpClient mOkClient;

    private NetworkManager() {
        // Clients derived with newBuilder() keep these 15-second timeouts unless they set their
        // own.
        mOkClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new V6EncoderInterceptor())
                .build();
    }

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getmOkClient() {
        return mOkClient;
    }
}
