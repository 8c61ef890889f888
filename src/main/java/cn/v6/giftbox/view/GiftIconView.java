package cn.v6.giftbox.view;

import cn.v6.v6library.utils.LocalKVDataStore;

/**
 * Keeps whether the gift box guide bubble is still to be shown: it is shown until the guide has
 * been run once.
 */
public class GiftIconView {
    private static final String KEY_GIFT_BOX_GUIDE_SHOWN = "gift_box_guide_shown";

    public static boolean isShowGiftBoxGuide() {
        // Reads false when nothing is stored, so the guide shows until saveGuideShowState stores
        // true.
        return !(Boolean) LocalKVDataStore.get(KEY_GIFT_BOX_GUIDE_SHOWN, false);
    }

    public static void saveGuideShowState() {
        LocalKVDataStore.put(KEY_GIFT_BOX_GUIDE_SHOWN, true);
    }
}
