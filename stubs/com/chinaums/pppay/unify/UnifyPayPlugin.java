// Stand-in for ChinaUMS UnionPay's com.chinaums.pppay.unify.UnifyPayPlugin (billing). No payment
// app exists here: a request is kept and left unpaid, so nothing comes back. Only a test's own
// call to setPaymentThroughForTest makes the next request go through: the stand-in then returns to
// the app the way the payment app does, by starting the given return intent.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.content.Intent;

public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;
    private static Intent paymentThroughIntent;

    private final Context context;
    private UnifyPayRequest lastRequest;

    private UnifyPayPlugin(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        // a new application (each Robolectric test has its own) gets its own instance
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new UnifyPayPlugin(context);
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Intent returnIntent;
        synchronized (UnifyPayPlugin.class) {
            lastRequest = request;
            returnIntent = paymentThroughIntent;
            paymentThroughIntent = null;
        }
        if (returnIntent != null) {
            returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(returnIntent);
        }
    }

    /** Test only: the next request is paid, and the app is returned to with this intent. */
    public static synchronized void setPaymentThroughForTest(Intent returnIntent) {
        paymentThroughIntent = returnIntent;
    }
}
