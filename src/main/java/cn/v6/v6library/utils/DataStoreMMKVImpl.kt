/*
 * Implements DataStore on a single MMKV store opened in multi-process mode, so processes of the
 * app that use the same ID share its values. The generic put and get pick a typed accessor from
 * the runtime type of the value or the default, and each typed accessor calls MMKV directly. One
 * instance is handed out through the companion's synchronized lazy getInstance.
 */
package cn.v6.v6library.utils

import android.os.Parcelable

import com.tencent.mmkv.MMKV

import unnamed.DataStore

internal class DataStoreMMKVImpl private constructor() : DataStore {
    private var TAG = this::class.java.simpleName
    /**
     * Opened on first access rather than at construction; MMKV must already be initialized by
     * then.
     */
    private val mmkv: MMKV by lazy { MMKV.mmkvWithID(MMAP_ID, MMKV.MULTI_PROCESS_MODE) }

    override fun put(key: String?, value: Any?) {
        // Null or empty keys and null values are ignored, so put never removes an entry.
        if (key.isNullOrEmpty() || value == null) {
            return
        }

        // Only these six types are stored; anything else, such as a Parcelable, is logged and
        // dropped, so use putParcelable for those.
        when (value) {
            is String -> putString(key, value)
            is Float -> putFloat(key, value as Float)
            is Int -> putInt(key, value as Int)
            is Long -> putLong(key, value as Long)
            is Boolean -> putBoolean(key, value as Boolean)
            is Double -> putDouble(key, value)
            else -> LogUtils.dToFile(TAG,"${value::class.java.simpleName} is not support by mmkv")
        }
    }

    override fun get(key: String, defValue: Any?): Any? {
        // The runtime type of the default picks the reader, so a null default returns null without
        // reading; for example, get("k", 0L) reads a Long and falls back to 0.
        if (key.isEmpty() || defValue == null) return null
        return when (defValue) {
            is Int -> getInt(key, defValue as Int)
            is Long -> getLong(key, defValue as Long)
            is Float -> getFloat(key, defValue as Float)
            is Boolean -> getBoolean(key, defValue as Boolean)
            is String -> getString(key, defValue as String)
            is Double -> getDouble(key, defValue)
            else -> null
        }
    }

    override fun getString(key: String, defValue: String?): String? = mmkv.getString(key, defValue)

    /**
     * A missing key yields an empty set.
     */
    override fun getStringSet(key: String): Set<String> = mmkv.decodeStringSet(key, emptySet()) as Set<String>

    override fun putStringSet(key: String, value: Set<String>?) {
        // A null set is ignored and leaves the stored value as it was.
        value?.let { mmkv.encode(key, value) }
    }

    override fun putParcelable(key: String, obj: Parcelable?) {
        // A null object is ignored; nothing is removed.
        obj?.let { mmkv.encode(key, obj) }
    }

    override fun <T : Parcelable> getParcelable(key: String, tClass: Class<T>): T? {
        return mmkv.decodeParcelable(key, tClass)
    }

    override fun putString(key: String, value: String?) {
        // A null string is ignored rather than stored or cleared.
        value?.let { mmkv.putString(key, value) }
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return mmkv.getBoolean(key, defValue)
    }

    override fun putBoolean(key: String, value: Boolean) {
        mmkv.putBoolean(key, value)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return mmkv.getFloat(key, defValue)
    }

    override fun putFloat(key: String, value: Float) {
        mmkv.putFloat(key, value)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return mmkv.getInt(key, defValue)
    }

    override fun getDouble(key: String, defValue: Double): Double {
        return mmkv.decodeDouble(key, defValue)
    }

    override fun putInt(key: String, value: Int) {
        mmkv.putInt(key, value)
    }

    override fun putDouble(key: String, value: Double) {
        mmkv.encode(key, value)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return mmkv.getLong(key, defValue)
    }

    override fun putLong(key: String, value: Long) {
        mmkv.putLong(key, value)
    }

    override fun getBytes(key: String): ByteArray? {
        return mmkv.decodeBytes(key)
    }

    override fun putBytes(key: String, value: ByteArray) {
        mmkv.encode(key, value)
    }

    /**
     * Empty keys and keys that are absent return without touching the store.
     */
    override fun remove(key: String) {
        if (key.isEmpty()) {
            return
        }
        if (!mmkv.containsKey(key)) {
            return
        }
        mmkv.remove(key)
    }

    override fun getAll(): Map<String, *> {
        return mmkv.all
    }

    override fun clear() {
        mmkv.clear()
    }

    override fun contains(key: String): Boolean {
        // An empty key reports false without asking MMKV.
        if (key.isEmpty()) {
            return false
        }
        return mmkv.contains(key)
    }


    internal companion object {

        /**
         * Store ID shared by every process that opens this store.
         */
        const val MMAP_ID = "InterProcessKV"

        fun getInstance() = lazyInstance
        /**
         * Synchronized lazy creation gives one instance even when several threads request it
         * first.
         */
        private val lazyInstance: DataStoreMMKVImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DataStoreMMKVImpl()
        }

    }
}
