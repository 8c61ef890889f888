/*
 * Wraps one shared Gson instance for converting between JSON text and objects, plus org.json
 * string reading and checks on the shape of JSON text. The three shape checks go through one
 * private parse step that returns null for empty, malformed or primitive input.
 */
package cn.v6.v6library.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson helpers shared by the app.
 */
public final class JsonParseUtils {

    /**
     * Reused by every helper here and handed out as is by getGson.
     */
    private static final Gson GSON = new Gson();

    private JsonParseUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T json2Obj(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T json2Obj(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The type must describe a List, such as a Gson TypeToken type, because the result is returned
     * as List<T> without a check.
     */
    public static <T> List<T> json2List(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String obj2Json(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * The value of key as a string, or "" when the key is missing or null.
     */
    public static String getString(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
    }

    public static boolean isJson(String json) {
        return parse(json) != null;
    }

    public static boolean isJsonArray(String json) {
        JsonElement element = parse(json);
        return element != null && element.isJsonArray();
    }

    public static boolean isJsonObject(String json) {
        JsonElement element = parse(json);
        return element != null && element.isJsonObject();
    }

    private static JsonElement parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // A primitive such as 42 or true parses fine but yields null here, so isJson("42") is
            // false.
            return element.isJsonObject() || element.isJsonArray() ? element : null;
        } catch (Exception e) {
            return null;
        }
    }
}
