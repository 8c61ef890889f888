// Stand-in for the 360 LD SDK (com.qihoo360.ld.sdk.LDSdk). No device id service exists here: the
// OAID answer is "not supported" with an empty id, given at once.
package com.qihoo360.ld.sdk;

public class LDSdk {
    private static volatile boolean safeMode = true;

    public static void disableSafeMode() {
        safeMode = false;
    }

    public static void getOAID(DeviceIdCallback callback) {
        if (callback != null) {
            callback.onValue(new DeviceIdInfo2(false, "", false));
        }
    }
}
