// Stand-in for 360 analytics (QDAS) com.qihoo.sdk.report.QHConfig: keeps the debug flag it is told.
package com.qihoo.sdk.report;

import android.content.Context;

public class QHConfig {
    private static volatile boolean debugMode;

    public static void setDebugMode(Context context, boolean debug) {
        debugMode = debug;
    }
}
