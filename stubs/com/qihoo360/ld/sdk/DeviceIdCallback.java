// Stand-in for the 360 LD SDK's com.qihoo360.ld.sdk.DeviceIdCallback.
package com.qihoo360.ld.sdk;

public interface DeviceIdCallback {
    void onValue(DeviceIdInfo deviceIdInfo);
}
