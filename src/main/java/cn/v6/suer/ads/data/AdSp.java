package cn.v6.suer.ads.data;

import cn.v6.v6library.utils.LocalKVDataStore;

import java.util.Date;

/**
 * <p>Description: 存储数据</p>
 */
public final class AdSp {

    /**
     * Every popup count and time key is kept in this one store file, so clearPopupCount wipes them
     * all together.
     */
    private static final String FILE_NAME = "ads_pop";


    /**
     * 存储弹窗记录
     *
     * @param eventName
     * @param count
     */
    public static void putPopupCount(String eventName, int count) {
        // Each save also records the current time in milliseconds under eventName + "timestamp".
        LocalKVDataStore.put(FILE_NAME, eventName, count);
        LocalKVDataStore.put(FILE_NAME, eventName + "timestamp", new Date().getTime());
    }

    /**
     * 获取某个弹窗的显示次数
     *
     * @param eventName
     */
    public static int getPopupCount(String eventName) {
        // Returns 0 for an event that has never been shown.
        return (int) LocalKVDataStore.get(FILE_NAME, eventName, 0);
    }

    /**
     * 清除所有弹窗记录
     */
    public static void clearPopupCount() {
        LocalKVDataStore.clear(FILE_NAME);
    }

    /**
     * 获取弹窗时间
     *
     * @param eventName
     */
    public static long getPopupTime(String eventName) {
        // Reads the key as given; callers pass their event key plus "timestamp", which
        // putPopupCount fills with the save time. Returns -1 when the key is absent.
        return (long) LocalKVDataStore.get(FILE_NAME, eventName, -1L);
    }
}
