/*
 * Static key-value storage that writes every value through a shared DataStoreMMKVImpl instance
 * from its Companion, and on reads falls back to Android SharedPreferences when that instance
 * yields null. Any value found there is copied back into the instance store, so later reads are
 * served by the instance. Typed helpers cover plain values, string sets, Parcelables, byte arrays
 * and Java-serialized objects. The put overloads that take a file name, mode or Context ignore
 * them, because every put ends in putMMKvData. Removal and clearing touch both stores, except
 * clear(), which touches only the instance store. Calls that need the instance become no-ops, or
 * return null or the default, when getInstance returns null.
 */
package cn.v6.v6library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import cn.v6.v6library.ContextHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 *
 * 本地存储
 */
public class LocalKVDataStore {

    public static final String EVENT_POP_LOG = "event_pop_log";// 保存在LocalKVDataStore中的键值
    public static final String APP_EVENT_POP = "app_event_pop";
    public static final String APP_EVENT_AD = "app_event_ad";

    /**
     * Public and non-final: it names the SharedPreferences file that get(Context, String, String)
     * reads when the instance store has no value, so reassigning it redirects that fallback.
     */
    public static String PREFERENCE_NAME = "AndroidCommon";
    public static final String PREFERENES_IMRECENTER = "imRecenter";
    private static final String HIDE_LIST_TAG = "hideList";

    /**
     * Default SharedPreferences file for fallback reads through get(String, Object) and
     * getOnDefault, and for removal through remove(String); get(HashMap) and getHashInteger pass
     * the same literal.
     */
    public static final String FILE_NAME = "suer_data";

    /**
     * oaId
     */
    public static final String KEY_OAID = "v6_oaid";
    public static final String NEW_KEY_OAID = "emo_oaid_new";
    /*---------------------------------------------------------------------------------------------*/
    public static final String NEW_KEY_M2 = "emo_m2";
    /**
     * 保存map
     */
    public static void putHashInteger(HashMap<Integer, ?> map) {
        // Each Integer key is stored under its decimal string, e.g. 42 becomes "42", so reading it
        // back needs that same string, as getHashInteger uses.
        for (Map.Entry<Integer, ?> entry : map.entrySet()) {
            putData(String.valueOf(entry.getKey()), entry.getValue());
        }
    }

    /**
     * 获取map
     *
     * @param map key是数字
     */
    public static void getHashInteger(HashMap<Integer, ?> map) {
        // Fills the map in place. Each entry's current value is passed as the default, so its
        // runtime type picks the typed SharedPreferences getter in getData. The raw Map.Entry cast
        // is needed because a wildcard-typed entry rejects setValue. An entry whose default is
        // null or of an unsupported type can end up null.
        for (Map.Entry<Integer, ?> entry : map.entrySet()) {
            ((Map.Entry) entry).setValue(getData("suer_data", 0, String.valueOf(entry.getKey()), entry.getValue()));
        }
    }

    /**
     * save map
     */
    public static void put(HashMap<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            putData(entry.getKey(), entry.getValue());
        }
    }

    /**
     * get map
     *
     * @param map key String
     */
    public static void get(HashMap<String, ?> map) {
        // Same in-place fill as getHashInteger, but keys are used as given.
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            ((Map.Entry) entry).setValue(getData("suer_data", 0, entry.getKey(), entry.getValue()));
        }
    }

    @Deprecated
    public static void put(Context context, String fileName, int mode, String key, Object values) {
        // The Context, file name and mode are unused; the value lands only in the instance store,
        // whatever file is named.
        putData(fileName, 0, key, values);
    }

    @Deprecated
    public static void put(Context context, String key, String value) {
        // The read counterpart is get(Context, String, String), which falls back to the
        // PREFERENCE_NAME file.
        putMMKvData(key, value);
    }

    @Deprecated
    public static void putOnDefault(Context context, int mode, String key, Object values) {
        putData(FILE_NAME, 0, key, values);
    }

    @Deprecated
    public static void put(int mode, String key, Object values) {
        putData(FILE_NAME, 0, key, values);
    }

    public static void putStringSet(String key, Set<String> strSet) {
        // String sets live only in the instance store; getStringSet has no SharedPreferences
        // fallback and returns null without an instance.
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        if (instance != null) {
            instance.putStringSet(key, strSet);
        }
    }

    public static Set<String> getStringSet(String key) {
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        if (instance != null) {
            return instance.getStringSet(key);
        }
        return null;
    }

    /**
     * 保存Parcelable对象
     */
    public static void putParcelableObj(String key, Parcelable parcelable) {
        // Parcelables are kept only in the instance store, with no SharedPreferences fallback on
        // read.
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        if (instance != null) {
            instance.putParcelable(key, parcelable);
        }
    }

    /**
     * 获取Parcelable对象
     */
    public static <T extends Parcelable> T getParcelableObj(String key, Class<T> tClass) {
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        if (instance != null) {
            return instance.getParcelable(key, tClass);
        }
        return null;
    }

    /**
     * 获取byte[]
     */
    public static byte[] getByteArray(String key) {
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        if (instance != null) {
            return instance.getBytes(key);
        }
        return null;
    }

    /**
     * 设置byte[]
     */
    public static void putByteArrays(String key, byte[] bytes) {
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        if (instance != null) {
            instance.putBytes(key, bytes);
        }
    }

    /**
     * 保存一个值
     *
     * @param key
     * @param values
     */
    public static void put(String key, Object values) {
        putData(key, values);
    }

    /**
     * 保存一个值
     *
     * @param fileName
     * @param key
     * @param values
     * @deprecated
     */
    @Deprecated
    public static void put(String fileName, int mode, String key, Object values) {
        putData(fileName, 0, key, values);
    }

    /**
     * 保存一个值
     *
     * @param fileName
     * @param key
     * @param values
     */
    @Deprecated
    public static void put(String fileName, String key, Object values) {
        putData(fileName, 0, key, values);
    }

    /**
     * Every put overload ends here. When getInstance returns null, the value is silently dropped.
     */
    private static void putMMKvData(String key, Object values) {
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        if (instance != null) {
            instance.put(key, values);
        }
    }

    @Deprecated
    private static void putData(String fileName, int mode, String key, Object values) {
        // The file name and mode are accepted but never used.
        putMMKvData(key, values);
    }

    private static void putData(String key, Object values) {
        putMMKvData(key, values);
    }

    /**
     * Key不存在、默认值不是上述的类型时，返回NULL，外部需要判断是否为空。
     *
     * @param key
     * @param defaultValues
     * @deprecated
     */
    @Deprecated
    public static Object getOnDefault(Context context, int mode, String key, Object defaultValues) {
        return getData(FILE_NAME, 0, key, defaultValues);
    }

    private static String getMMkvStrValue(String key, String defaultValues) {
        String value;
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        // A null default returns null without asking the instance, and that is what sends
        // get(Context, String, String) to SharedPreferences. With no instance and a non-null
        // default, the default itself is returned, so no fallback happens.
        if (instance == null || defaultValues == null) {
            value = defaultValues;
        } else {
            value = instance.getString(key, defaultValues);
        }
        return value;
    }

    /**
     * mmkv
     *
     * @param key
     * @param defaultValues
     */
    private static Object getMMkvObjValue(String key, Object defaultValues) {
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        // Returning null here when there is no instance makes getData go on to read
        // SharedPreferences.
        if (instance == null) {
            return null;
        }

        Object value = instance.get(key, defaultValues);

        return value;
    }

    /**
     * 获取string值
     *
     * @param context      上下文
     * @param key          key
     * @param defaultValue 默认值
     * @return 返回值
     */
    public static String get(Context context, String key, String defaultValue) {
        String value;
        value = getMMkvStrValue(key, defaultValue);
        // On a null result the PREFERENCE_NAME file is read and the outcome is written into the
        // instance store, even when it is only the default. The next call is then served by the
        // instance.
        if (value != null) {
            return value;
        } else {
            SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            String tempValue = sp.getString(key, defaultValue);
            putMMKvData(key, tempValue);
            return tempValue;
        }
    }

    /**
     * 获取值
     *
     * @param fileName
     * @param key
     * @param defaultValues
     * @deprecated
     */
    @Deprecated
    public static Object get(Context context, String fileName, int mode, String key, Object defaultValues) {
        return getData(fileName, 0, key, defaultValues);
    }

    @Deprecated
    public static Object get(int mode, String key, Object defaultValues) {
        return getData(FILE_NAME, 0, key, defaultValues);
    }

    /**
     * Fallback reads go to the FILE_NAME file.
     */
    public static Object get(String key, Object defaultValues) {
        return getData(FILE_NAME, 0, key, defaultValues);
    }

    /**
     * 获取值
     *
     * @param fileName
     * @param key
     * @param defaultValues
     * @deprecated
     */
    @Deprecated
    public static Object get(String fileName, int mode, String key, Object defaultValues) {
        return getData(fileName, 0, key, defaultValues);
    }

    @Deprecated
    public static Object get(String fileName, String key, Object defaultValues) {
        return getData(fileName, 0, key, defaultValues);
    }

    /**
     * 获取值，MMKV中没有时从SharedPreferences读取并写入MMKV
     *
     * @param fileName
     * @param key
     * @param defaultValues
     */
    private static Object getData(String fileName, int mode, String key, Object defaultValues) {
        Object value;
        value = getMMkvObjValue(key, defaultValues);
        SharedPreferences sp;
        if (value != null) {
            return value;
        } else {
            // A null default returns null before the file is read, so there is nothing to fall
            // back on.
            sp = ContextHolder.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            if (defaultValues == null) {
                return null;
            } else {
                // The default's runtime type selects the typed getter. For example, get("count",
                // 0) with nothing in the instance store calls getInt("count", 0) on the file,
                // stores that int back, and returns it boxed. A Double or any other type falls
                // through to null.
                if (defaultValues instanceof String) {
                    String tempValue = sp.getString(key, (String) defaultValues);
                    // Like the helpers above, the write is skipped when the instance is null.
                    putMMKvData(key, tempValue);
                    return tempValue;
                } else if (defaultValues instanceof Integer) {
                    int tempValue = sp.getInt(key, (Integer) defaultValues);
                    putMMKvData(key, tempValue);
                    return tempValue;
                } else if (defaultValues instanceof Boolean) {
                    boolean tempValue = sp.getBoolean(key, (Boolean) defaultValues);
                    putMMKvData(key, tempValue);
                    return tempValue;
                } else if (defaultValues instanceof Float) {
                    float tempValue = sp.getFloat(key, (Float) defaultValues);
                    putMMKvData(key, tempValue);
                    return tempValue;
                } else if (defaultValues instanceof Long) {
                    long tempValue = sp.getLong(key, (Long) defaultValues);
                    putMMKvData(key, tempValue);
                    return tempValue;
                }
            }
        }
        return null;
    }

    private static void removeFromMMkv(String key) {
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        if (instance == null) {
            return;
        }
        instance.remove(key);
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param fileName
     * @param key
     */
    public static void remove(String fileName, String key) {
        // Both stores are cleared of the key; otherwise a later getData could read the old value
        // from SharedPreferences and store it again.
        removeFromMMkv(key);
        removeFromSp(fileName, key);
    }

    private static void removeFromSp(String fileName, String key) {
        SharedPreferences sp = ContextHolder.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // apply through the compat helper, or commit when apply is unavailable or fails.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param key
     */
    public static void remove(String key) {
        removeFromMMkv(key);
        removeFromSp(LocalKVDataStore.FILE_NAME, key);
    }

    private static void clearMMkvStore() {
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        if (instance != null) {
            instance.clear();
        }
    }

    /**
     * 清除所有数据
     *
     * @param context
     * @param fileName
     */
    @Deprecated
    public static void clear(Context context, String fileName, int mode) {
        clearMMkvStore();
        clearSpStore(context, fileName);
    }

    /**
     * 清除MMKV中的所有数据
     */
    public static void clear() {
        // SharedPreferences files are left untouched, so getData can still find old values there
        // afterwards and copy them back.
        clearMMkvStore();
    }

    private static void clearSpStore(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    private static void clear(String fileName, int mode) {
        Context context = ContextHolder.getContext();
        // The SharedPreferences file is cleared before the instance store.
        clearSpStore(context, fileName);
        clearMMkvStore();
    }

    /**
     * 清除所有数据
     *
     * @param fileName
     */
    public static void clear(String fileName) {
        clear(fileName, 0);
    }

    public static boolean mmkvStoreContains(String key) {
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        boolean contains = false;
        // A null key gives false without asking the instance.
        if (instance != null && key != null) {
            contains =
                    instance.contains(key);
        }
        return contains;
    }

    /**
     * 查询某个key是否存在
     *
     * @param context
     * @param fileName
     * @param key
     */

    @Deprecated
    public static boolean contains(Context context, String fileName, int mode, String key) {
        // True if either store holds the key; the instance store is checked first.
        if (mmkvStoreContains(key)) {
            return true;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static boolean contains(String fileName, int mode, String key) {
        return contains(ContextHolder.getContext(), fileName, mode, key);
    }

    public static Map<String, ?> getMMkvAll() {
        DataStoreMMKVImpl instance = DataStoreMMKVImpl.Companion.getInstance();
        if (instance == null) {
            return null;
        }

        return instance.getAll();
    }

    /**
     * 返回所有的键值对
     *
     * @param context
     * @param fileName
     */
    @Deprecated
    public static Map<String, ?> getAll(Context context, String fileName, int mode) {
        // Returns only the SharedPreferences file's contents, never entries held only in the
        // instance store; the mode argument is unused.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    public static Map<String, ?> getAll(String fileName) {
        return getAll(ContextHolder.getContext(), fileName, Context.MODE_PRIVATE);
    }

    /*----------------------------------恢复好友模块------------------------------------------*/
    /**
     * 恢复好友隐藏列表
     */
    public static List<Long> getHideList(String uid) {
        List<Long> list = new ArrayList<>();
        // Reads key uid + "hideList" with default "". Because that default is a non-null String, a
        // miss in the instance store reads the "imRecenter" file and caches the result.
        String hideListValue = (String) get(ContextHolder.getContext(), PREFERENES_IMRECENTER, Context.MODE_APPEND, uid + HIDE_LIST_TAG, "");
        if (!TextUtils.isEmpty(hideListValue)) {
            // The TreeSet sorts and removes duplicates. For example, "5;3;5;x" skips "x" after
            // printing its stack trace and yields [3, 5].
            TreeSet<Long> treeSet = new TreeSet<>();
            String[] hideUid = hideListValue.split(";");
            for (String id : hideUid) {
                try {
                    treeSet.add(Long.parseLong(id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            list.addAll(treeSet);
        }
        return list;
    }

    /**
     * 存储隐藏列表
     *
     * @param hideList
     */
    public static void saveHideList(String uid, List<Long> hideList) {
        // A null or empty list returns without writing, so any previously stored list stays in
        // place.
        if (hideList == null || hideList.size() == 0) return;
        StringBuilder builder = new StringBuilder();
        for (Long id : hideList) {
            builder.append(id + ";");
        }
        // Drops the trailing separator, e.g. [3, 5] gives "3;5;" and then "3;5". The list is
        // non-empty here, so there is a character to delete.
        builder.deleteCharAt(builder.length() - 1);
        put(ContextHolder.getContext(), PREFERENES_IMRECENTER, Context.MODE_APPEND, uid + HIDE_LIST_TAG, builder.toString());
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class initialises, and reused by every apply call.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                // Null is returned when Editor has no apply method; apply then uses commit.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                // If invoke throws one of the caught exceptions, control falls through to commit,
                // so the edit is still written.
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) { // NOSONAR
            }
            editor.commit();
        }
    }

    /**
     * Java 通过Base64存取对象方法
     * <p>
     * 该方法可以直接调用进行存入任意类对象，该类需要继承"implements Serializable".
     *
     */

    @Deprecated
    public static void putObject(String key, Object body) throws IOException {
        // A null body writes nothing, so any object stored earlier under the key remains.
        if (body == null) {
            return;
        }
        String productBase64 = "";
        // 创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 创建对象输出流，并封装字节流
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        // 将对象写入字节流
        oos.writeObject(body);
        // 将字节流编码成base64的字符串
        productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();
        // Stored as a Base64 string through put, so it ends up in the instance store. A body that
        // is not Serializable makes writeObject throw NotSerializableException, which is an
        // IOException.
        put(key, productBase64);
    }

    /**
     * 获取存入的对象
     *
     */
    public static Object getObject(String key) throws IOException, ClassNotFoundException {
        Object body = null;
        // The "null" default doubles as the missing marker, so a stored string "null" or an empty
        // string also reads as absent.
        String productBase64 = (String) get(key, "null");
        if (TextUtils.isEmpty(productBase64) || "null".equals(productBase64)) {
            return null;
        }
        // 读取字节
        byte[] bytes = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
        // 封装到字节流
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        // 再次封装
        ObjectInputStream ois = new ObjectInputStream(bais);
        // 读取对象
        body = ois.readObject();
        // 关闭流
        bais.close();
        ois.close();
        return body;
    }
}
