// Stand-in for the 360 LD SDK's com.qihoo360.ld.sdk.DeviceIdInfo2: an OAID answer that also says
// whether ad tracking is limited.
package com.qihoo360.ld.sdk;

public class DeviceIdInfo2 extends DeviceIdInfo {
    public boolean isLimited;

    public DeviceIdInfo2(boolean supported, String oaid, boolean isLimited) {
        super(supported, oaid);
        this.isLimited = isLimited;
    }
}
