package cn.v6.v6library.bean;

import com.common.bus.BaseMsg;

/**
 * The auth key the chat server sends with typeID 408.
 */
public class AuthKeyBean extends BaseMsg {
    /**
     * Stays null until set, so readers must handle a missing key.
     */
    private String authKey;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }
}
