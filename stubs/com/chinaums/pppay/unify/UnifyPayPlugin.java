// Stand-in for ChinaUMS UnionPay's com.chinaums.pppay.unify.UnifyPayPlugin (billing). No payment
// is made here: each request is answered unpaid, the way the payment app returns when the user
// leaves without paying, by starting the app's return link with the cancel code (errCode=1000).
// Only a test's own call to setPaymentThroughForTest makes the next request go through: the
// stand-in then returns to the app with the given intent instead.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UnifyPayPlugin {
    /** The link the payment app returns to, as the app registers it (an intent filter of its manifest). */
    private static final String RETURN_LINK = "espace://aliapplets/result";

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
        if (returnIntent == null) {
            returnIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(RETURN_LINK + "?errCode=1000&errStr=cancel"))
                    .setPackage(context.getPackageName());
        }
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(returnIntent);
    }

    /** Test only: the next request is paid, and the app is returned to with this intent. */
    public static synchronized void setPaymentThroughForTest(Intent returnIntent) {
        paymentThroughIntent = returnIntent;
    }
}
