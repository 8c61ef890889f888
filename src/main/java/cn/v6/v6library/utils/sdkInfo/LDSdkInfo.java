/*
 * Asks LDSdk for an OAID through asynchronous callbacks and keeps the last reported value in the
 * public oaid field. The getters fall back to values held in LocalKVDataStore. The two callbacks
 * differ only in that deviceIdCallback1 also passes a non-empty OAID to the listener. setListener
 * must therefore come before getNewOAID or getNewOaid, which also call the listener directly when
 * a stored value exists.
 */
package cn.v6.v6library.utils.sdkInfo;

import android.util.Log;

import cn.v6.v6library.utils.LocalKVDataStore;

import com.qihoo360.ld.sdk.DeviceIdCallback;
import com.qihoo360.ld.sdk.DeviceIdInfo;
import com.qihoo360.ld.sdk.DeviceIdInfo2;
import com.qihoo360.ld.sdk.LDSdk;

public class LDSdkInfo {
    private OnGetOAIDListener listener = null;
    public String TAG = "LDSDKINFO";
    public String oaid = "";
    /**
     * Records the reported OAID without notifying the listener; any exception while reading or
     * casting the result is printed and swallowed.
     */
    DeviceIdCallback deviceIdCallback = new DeviceIdCallback() {
        @Override
        public void onValue(DeviceIdInfo deviceIdInfo) {
            if (deviceIdInfo == null)
                return;
            try {
                Log.d(TAG, "oaid.supported: " + deviceIdInfo.isSupported());
                Log.d(TAG, "oaid: " + deviceIdInfo.getOAID());
                oaid = deviceIdInfo.getOAID();

                if (isHasLimited()) {
                    // The cast is tried only after isHasLimited has confirmed that DeviceIdInfo2
                    // can be loaded at runtime.
                    boolean islimited = ((DeviceIdInfo2) deviceIdInfo).isLimited;
                    Log.d(TAG, "oaid:isLimited "  + islimited);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    DeviceIdCallback deviceIdCallback1 = new DeviceIdCallback() {
        @Override
        public void onValue(DeviceIdInfo deviceIdInfo) {
            if (deviceIdInfo == null)
                return;
            try {
                Log.d(TAG, "oaid.supported: " + deviceIdInfo.isSupported());
                Log.d(TAG, "oaid: " + deviceIdInfo.getOAID());
                oaid = deviceIdInfo.getOAID();
                // An empty string means no OAID was obtained, so the listener hears only about a
                // non-empty value.
                if (!"".equals(oaid)) {
                    listener.onSuccess(oaid);
                }
                if (isHasLimited()) {
                    boolean islimited = ((DeviceIdInfo2) deviceIdInfo).isLimited;
                    Log.d(TAG, "oaid:isLimited "  + islimited);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void setListener(OnGetOAIDListener listener) {
        this.listener = listener;
    }

    public interface OnGetOAIDListener {
        /**
         * 获取到oaid 后的回调方法
         */
        void onSuccess(String oaid);
    }

    public void getOAID() {
        LDSdk.getOAID(deviceIdCallback);
    }

    /**
     * Returns the cached field if set. Otherwise it starts a request, and if the field is still
     * empty right afterwards it returns the value stored under "v6_oaid".
     */
    public String getOaid() {
        if ("".equals(oaid)) {
            LDSdk.getOAID(deviceIdCallback);
        }
        if (!oaid.equals(""))
            return oaid;
        Object old = LocalKVDataStore.get("v6_oaid", "");
        return old.toString();
    }

    /**
     * Prefers the value stored under "emo_oaid_new", giving it to the listener and returning it.
     * With none stored, it requests through deviceIdCallback, which never notifies the listener,
     * then re-reads the store and returns what it holds, possibly "".
     */
    public String getNewOaid() {


        Object object = LocalKVDataStore.get("emo_oaid_new", "");
        String oaid = object.toString();
        if (oaid.equals("")) {
            LDSdk.getOAID(deviceIdCallback);
        } else {
            listener.onSuccess(oaid);
            return oaid;
        }
        Object object2 = LocalKVDataStore.get("emo_oaid_new", "");
        oaid = object2.toString();
        return oaid;
    }


    /**
     * Same lookup as getNewOaid without a return value: a stored value goes straight to the
     * listener, otherwise the result arrives through deviceIdCallback1.
     */
    public void getNewOAID() {
        Object object = LocalKVDataStore.get("emo_oaid_new", "");
        String oaid = object.toString();
        if (oaid.equals("")) {
            LDSdk.getOAID(deviceIdCallback1);
        } else {
            listener.onSuccess(oaid);
        }
    }

    /**
     * @return true:获取接口兼容.
     * OAID是否被限制: DeviceIdInfo.isLimited
     * false:不兼容.
     */
    private boolean isHasLimited() {
        // Catching Throwable turns a missing class or a linkage error into false instead of ending
        // the callback.
        try {
            Class argClass = Class.forName("com.qihoo360.ld.sdk.DeviceIdInfo2");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
