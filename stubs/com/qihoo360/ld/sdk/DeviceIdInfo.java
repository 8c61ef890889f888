// Stand-in for the 360 LD SDK's com.qihoo360.ld.sdk.DeviceIdInfo: the OAID answer.
package com.qihoo360.ld.sdk;

public class DeviceIdInfo {
    private final boolean supported;
    private final String oaid;

    public DeviceIdInfo(boolean supported, String oaid) {
        this.supported = supported;
        this.oaid = oaid;
    }

    public boolean isSupported() {
        return supported;
    }

    public String getOAID() {
        return oaid;
    }
}
