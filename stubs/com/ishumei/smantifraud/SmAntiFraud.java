// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud.SmAntiFraud). It keeps the
// options it is given; no device id service exists here, so the device id is "".
package com.ishumei.smantifraud;

import android.content.Context;

import java.util.Set;

public class SmAntiFraud {

    public static class SmOption {
        private String organization;
        private String publicKey;
        private String appId;
        private Set<String> notCollect;

        public String getOrganization() {
            return organization;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public Set<String> getNotCollect() {
            return notCollect;
        }

        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }
    }

    private static volatile SmOption option;

    /** Keeps the options; true when they name an organization. */
    public static boolean create(Context context, SmOption smOption) {
        option = smOption;
        return smOption != null && smOption.getOrganization() != null;
    }

    public static String getDeviceId() {
        return "";
    }
}
