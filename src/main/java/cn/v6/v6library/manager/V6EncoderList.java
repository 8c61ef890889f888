/*
 * Holds the rules that decide which requests V6EncoderInterceptor rewrites. Two maps, loaded from
 * LocalKVDataStore as JSON when the class loads and replaced by setEncoderMapKey, drive contains:
 * a host selects a keyword, and the keyword selects URL fragments. A fixed list names parameters
 * whose values are never rewritten.
 */
package cn.v6.v6library.manager;

import android.text.TextUtils;

import cn.v6.v6library.utils.LocalKVDataStore;
import cn.v6.v6library.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 存放加密列表
 */
public class V6EncoderList {

    private static final String ENCODER_LIST_MAP_KEY = "encoder_list_map";
    private static final String ENCODER_HOST_MAP_KEY = "encoder_host_map";

    /**
     * Null when nothing is stored or the stored JSON cannot be read; contains then returns false
     * for every URL.
     */
    private static HashMap<String, ArrayList<String>> encoderListMap = getFromSp(ENCODER_LIST_MAP_KEY, new TypeToken<HashMap<String, ArrayList<String>>>() {}.getType());

    private static HashMap<String, String> encoderHostMap = getFromSp(ENCODER_HOST_MAP_KEY, new TypeToken<HashMap<String, String>>() {}.getType());

    /**
     * Fixed at class load to encpass, padapi and padenc; no method adds to it.
     */
    private static ArrayList<String> filterNameList = new ArrayList<>();

    static {
        LogUtils.dToFile("V6EncoderList", "getFromSp encoderListMap : " + encoderListMap);
        LogUtils.dToFile("V6EncoderList", "getFromSp encoderHostMap : " + encoderHostMap);

        filterNameList.add("encpass");
        filterNameList.add("padapi");
        filterNameList.add("padenc");
    }

    /**
     * 从本地存储获取数据
     *
     * @param key
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T getFromSp(String key, Type type) {
        try {
            // A non-String value, or any exception while reading or parsing, gives null instead of
            // an error.
            Object obj = LocalKVDataStore.get(key, "");
            if (obj instanceof String) {
                Gson gson = new Gson();
                T answer = gson.fromJson((String) obj, type);
                return answer;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 赋值、并保存
     *
     * @param encoderListMap
     * @param encoderHostMap
     */
    public static void setEncoderMapKey(HashMap<String, ArrayList<String>> encoderListMap, HashMap<String, String> encoderHostMap) {

        LogUtils.dToFile("V6EncoderList", "getFromNetwork encoderListMap : " + encoderListMap);
        LogUtils.dToFile("V6EncoderList", "getFromNetwork encoderHostMap : " + encoderHostMap);

        // Null or empty input clears both stored entries but leaves the in-memory maps as they
        // are, so matching goes on with them until the class is loaded again and reads the now
        // empty store.
        if (encoderListMap == null || encoderHostMap == null || encoderListMap.isEmpty() || encoderHostMap.isEmpty()) {
            LocalKVDataStore.remove(ENCODER_LIST_MAP_KEY);
            LocalKVDataStore.remove(ENCODER_HOST_MAP_KEY);
            return;
        }

        // Both maps are replaced together so host keywords and URL lists stay in step.
        V6EncoderList.encoderListMap = encoderListMap;
        V6EncoderList.encoderHostMap = encoderHostMap;

        saveToSp(encoderListMap, encoderHostMap);
    }

    /**
     * 保存到本地存储
     *
     * @param encoderListMap
     * @param encoderHostMap
     */
    private static void saveToSp(HashMap<String, ArrayList<String>> encoderListMap, HashMap<String, String> encoderHostMap) {
        Gson gson = new Gson();
        LocalKVDataStore.put(ENCODER_LIST_MAP_KEY, gson.toJson(encoderListMap));
        LocalKVDataStore.put(ENCODER_HOST_MAP_KEY, gson.toJson(encoderHostMap));
    }

    /**
     * 是否包含该种类型的url
     *
     * @param url
     * @param host
     * @return
     */
    public static boolean contains(String url, String host) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(url)
                && encoderListMap != null && !encoderListMap.isEmpty()
                && encoderHostMap != null && !encoderHostMap.isEmpty()) {
            // Lookup is by exact host; for example, with host map h1 to k1 and list map k1 to
            // /user/, a request to h1 whose URL contains /user/info matches.
            String keyword = encoderHostMap.get(host);//先根据主机名找出关键字
            if (keyword == null) {
                return false;
            }

            ArrayList<String> urlList = encoderListMap.get(keyword);//再根据关键字找出url 列表
            if (urlList != null) {
                for (String urlKeyhold : urlList) {
                    // A plain substring test over the whole URL, so a fragment can also match
                    // inside the query string.
                    if (url.contains(urlKeyhold)) {//判断url是否包含预先设定好的列表，包含则加密
                        return true;
                    }
                }
            }

        }

        return false;
    }

    /**
     * 是否过滤该字段名称
     *
     * @param keyName
     * @return
     */
    public static boolean filterName(String keyName) {
        // Exact, case-sensitive match; null matches nothing.
        return filterNameList.contains(keyName);
    }
}
