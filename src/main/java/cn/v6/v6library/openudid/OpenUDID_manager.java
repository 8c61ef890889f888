package cn.v6.v6library.openudid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.SecureRandom;

/**
 * The device's open UDID, kept in the preferences that OpenUDID_service answers from.
 */
public final class OpenUDID_manager {

    static final String PREFS_NAME = "openudid_prefs";
    static final String PREF_KEY = "openudid";
    /** The Android id many devices of one old model share; it does not identify a device. */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    private static String sOpenUDID;
    private static boolean sInitialized;

    private OpenUDID_manager() {
    }

    /**
     * Reads the stored id; when there is none, takes the Android id (or a random 64-bit id when
     * that is missing or unusable) and stores it.
     */
    public static synchronized void sync(Context context) {
        // Later calls do nothing, so the id stays fixed for the life of the process.
        if (sInitialized) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = preferences.getString(PREF_KEY, null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Besides the shared id, any id shorter than 15 characters is replaced.
            if (TextUtils.isEmpty(id) || BAD_ANDROID_ID.equals(id) || id.length() < 15) {
                // Hex without leading zeros, so it may be shorter than 16 characters. Once stored,
                // it is kept.
                id = Long.toHexString(new SecureRandom().nextLong());
            }
            // apply() writes in the background; the id is already set in memory below.
            preferences.edit().putString(PREF_KEY, id).apply();
        }
        sOpenUDID = id;
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * null until sync has run.
     */
    public static String getOpenUDID() {
        return sOpenUDID;
    }
}
