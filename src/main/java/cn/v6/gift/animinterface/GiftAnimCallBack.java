package cn.v6.gift.animinterface;

/**
 * Told when a full-screen (dynamic) gift animation starts and when it ends; the tag says which
 * player reports it.
 */
public interface GiftAnimCallBack {

    void onAnimDynamicStart(String tag);

    /**
     * VapView reports a failed or skipped play here too.
     */
    void onAnimDynamicEnd(String tag);
}
