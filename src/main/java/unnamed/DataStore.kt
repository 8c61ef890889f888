/*
 * Declares a key-value store. It has typed getters that return a caller-given default for a
 * missing key, matching typed setters, untyped put and get, and whole-store operations: getAll,
 * remove, clear and contains. Only the contract is declared; how values are stored is up to the
 * implementation.
 */
package unnamed

import android.os.Parcelable

/**
 * A key-value store (DataStoreMMKVImpl implements it over MMKV).
 */
interface DataStore {
    /**
     * The only method here whose key parameter is nullable.
     */
    fun put(key: String?, value: Any?)

    fun get(key: String, defValue: Any?): Any?

    fun getString(key: String, defValue: String?): String?

    fun putString(key: String, value: String?)

    /**
     * Takes no default and declares a non-null Set result.
     */
    fun getStringSet(key: String): Set<String>

    fun putStringSet(key: String, value: Set<String>?)

    fun putParcelable(key: String, obj: Parcelable?)

    /**
     * The class argument tells the store which Parcelable type to rebuild.
     */
    fun <T : Parcelable> getParcelable(key: String, tClass: Class<T>): T?

    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun putBoolean(key: String, value: Boolean)

    fun getFloat(key: String, defValue: Float): Float

    fun putFloat(key: String, value: Float)

    fun getInt(key: String, defValue: Int): Int

    fun putInt(key: String, value: Int)

    fun getDouble(key: String, defValue: Double): Double

    fun putDouble(key: String, value: Double)

    fun getLong(key: String, defValue: Long): Long

    fun putLong(key: String, value: Long)

    /**
     * Has no default parameter; absence is reported as null.
     */
    fun getBytes(key: String): ByteArray?

    fun putBytes(key: String, value: ByteArray)

    fun remove(key: String)

    fun getAll(): Map<String, *>

    fun clear()

    fun contains(key: String): Boolean
}
