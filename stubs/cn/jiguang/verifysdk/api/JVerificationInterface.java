// Stand-in for JVerification (cn.jiguang.verifysdk.api.JVerificationInterface), the carrier
// one-tap sign-in. It answers as a phone with no carrier login available: verification is not
// enabled, and pre-login and login answer with failure codes, posted on the main looper.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    /** Init succeeded (the SDK itself runs; only the carrier login is missing). */
    public static final int CODE_INIT_SUCCESS = 8000;
    /** Pre-login failed: no carrier network to fetch a number from. */
    public static final int CODE_PRE_LOGIN_FAILED = 7001;
    /** Login failed: no carrier network to sign in through. */
    public static final int CODE_LOGIN_FAILED = 6001;
    private static final String NO_CARRIER = "no carrier login available";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, RequestCallback<String> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onResult(CODE_INIT_SUCCESS, "init success"));
        }
    }

    /**
     * Always false here, whereas the real SDK checks whether the current network allows carrier
     * verification.
     */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onResult(CODE_PRE_LOGIN_FAILED, NO_CARRIER, null, null));
        }
    }

    public static void loginAuth(Context context, int timeout, VerifyListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onResult(CODE_LOGIN_FAILED, NO_CARRIER, null));
        }
    }
}
