package cn.v6.v6library.manager;

import cn.v6.v6library.net.NetworkManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The room's OkHttp client (chat websocket and room requests) and clients by timeout. All are
 * derived from NetworkManager's client, so they keep its V6EncoderInterceptor and share its
 * connection pool.
 */
public class OkHttpManager {
    private static final int ROOM_TIMEOUT_SECONDS = 10;
    private static volatile OkHttpManager instance;

    private final OkHttpClient roomOkHttpClient;
    private final Map<Integer, OkHttpClient> clientsByTimeout = new ConcurrentHashMap<>();

    private OkHttpManager() {
        // Creates NetworkManager first if needed. Shares its pool and interceptor, but with
        // 10-second timeouts instead of 15.
        roomOkHttpClient = withTimeout(ROOM_TIMEOUT_SECONDS);
    }

    public static OkHttpManager getInstance() {
        // Double-checked with the volatile field, so concurrent first calls build only one
        // manager.
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getRoomOkHttpClient() {
        return roomOkHttpClient;
    }

    /**
     * A client whose connect, read and write timeouts are each timeoutSeconds seconds; one client
     * is kept per timeout.
     */
    public OkHttpClient getOkHttpClient(int timeoutSeconds) {
        // Two threads asking at once for a new timeout may each build a client. The last one
        // stored is kept, and both share one pool.
        OkHttpClient client = clientsByTimeout.get(timeoutSeconds);
        if (client == null) {
            client = withTimeout(timeoutSeconds);
            clientsByTimeout.put(timeoutSeconds, client);
        }
        return client;
    }

    /**
     * In OkHttp a timeout of 0 means none, and a negative value throws.
     */
    private static OkHttpClient withTimeout(int seconds) {
        return NetworkManager.getInstance().getmOkClient().newBuilder()
                .connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .build();
    }
}
