package cn.v6.v6library;

/**
 * Shared string constants.
 */
public final class CommonStrs {

    /** WeChat open-platform app id the WeChat pay API is registered with (set for a real build). */
    public static final String WEI_XIN_APP_ID = "wx_app_id";

    /**
     * The class only holds constants and has no instances.
     */
    private CommonStrs() {
    }
}
