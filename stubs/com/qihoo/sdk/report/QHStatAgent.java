// Stand-in for 360 analytics (QDAS) com.qihoo.sdk.report.QHStatAgent: no report server exists
// here, so every call is recorded in memory (readable through getRecords()) and logged.
package com.qihoo.sdk.report;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns every call into a "name(args)" string appended to one shared list under that list's lock,
 * and writes it to Logcat only after setLoggingEnabled(true), unlike 360 analytics, which reports
 * events to its servers.
 */
public class QHStatAgent {
    private static final String TAG = "QHStatAgent";
    private static final List<String> RECORDS = new ArrayList<>();
    private static volatile boolean loggingEnabled;
    private static volatile String userId;

    private static void record(String call) {
        synchronized (RECORDS) {
            RECORDS.add(call);
        }
        if (loggingEnabled) {
            Log.d(TAG, call);
        }
    }

    /** Every call so far, oldest first, as "name(args)". */
    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static void init(Context context) {
        record("init()");
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void onError(Context context) {
        record("onError()");
    }

    public static void onError(Context context, String errorInfo, String errorType) {
        record("onError(" + errorInfo + ", " + errorType + ")");
    }

    public static void openActivityDurationTrack(Context context, boolean open) {
        record("openActivityDurationTrack(" + open + ")");
    }

    public static void setTags(Context context, String tags) {
        record("setTags(" + tags + ")");
    }

    /** The M2 id is issued by 360's device service, which is not here: it answers "". */
    public static String getM2(Context context) {
        return "";
    }

    public static void registerActivity(Application application) {
        record("registerActivity()");
    }

    public static void onAccountLogin(String accountId, String provider) {
        record("onAccountLogin(" + accountId + ", " + provider + ")");
    }

    public static void onAccountLogout() {
        record("onAccountLogout()");
    }

    public static void onRegister(String accountId, String provider, Map<String, Object> properties) {
        record("onRegister(" + accountId + ", " + provider + ", " + properties + ")");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> properties) {
        record("onEvent(" + eventId + ", " + properties + ")");
    }

    public static void onPay(String item, double amount, Map<String, Object> properties) {
        record("onPay(" + item + ", " + amount + ", " + properties + ")");
    }

    public static void onOrder(String transactionId, String currencyType, double currencyAmount) {
        record("onOrder(" + transactionId + ", " + currencyType + ", " + currencyAmount + ")");
    }

    public static void setUserId(Context context, String uid) {
        userId = uid;
        record("setUserId(" + uid + ")");
    }
}
