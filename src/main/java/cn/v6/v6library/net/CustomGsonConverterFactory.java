package cn.v6.v6library.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses reply bodies with Gson. The server's replies have the HttpContentBean shape
 * {"flag":"001","content":…}; a reply whose flag is not "001" is turned into a ServerException
 * carrying that flag and the content as its message, so only successful replies reach onNext.
 */
public final class CustomGsonConverterFactory extends Converter.Factory {
    private static final String FLAG_SUCCESS = "001";

    private final Gson gson;
    private final boolean checkFlag;

    private CustomGsonConverterFactory(Gson gson, boolean checkFlag) {
        this.gson = gson;
        this.checkFlag = checkFlag;
    }

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory(new Gson(), true);
    }

    /**
     * Plain Gson parsing that hands every reply, whatever its flag, to the caller (who checks the
     * flag itself).
     */
    static CustomGsonConverterFactory createWithoutFlagCheck() {
        return new CustomGsonConverterFactory(new Gson(), false);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Never returns null, so this factory claims every type and later converter factories are
        // never asked.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseConverter<>(adapter, checkFlag);
    }

    private static final class ResponseConverter<T> implements Converter<ResponseBody, T> {
        private final TypeAdapter<T> adapter;
        private final boolean checkFlag;

        ResponseConverter(TypeAdapter<T> adapter, boolean checkFlag) {
            this.adapter = adapter;
            this.checkFlag = checkFlag;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // The whole body is read into memory. Invalid JSON throws JsonSyntaxException,
                // which reaches onSystemError.
                JsonElement root = JsonParser.parseString(value.string());
                // Arrays, primitives and objects without a flag go straight to the adapter.
                if (checkFlag && root.isJsonObject()) {
                    JsonObject object = root.getAsJsonObject();
                    JsonElement flag = object.get("flag");
                    // A flag that is an object or array is not checked. A numeric 1 reads as "1",
                    // which is not "001", so it fails.
                    if (flag != null && flag.isJsonPrimitive() && !FLAG_SUCCESS.equals(flag.getAsString())) {
                        JsonElement content = object.get("content");
                        // Example: {"flag":"105","content":"no room"} gives ServerException("105",
                        // "no room"). An object content becomes its JSON text.
                        String message = content == null || content.isJsonNull() ? ""
                                : content.isJsonPrimitive() ? content.getAsString() : content.toString();
                        throw new ServerException(flag.getAsString(), message);
                    }
                }
                return adapter.fromJsonTree(root);
            } finally {
                // Closed on every path, including the ServerException.
                value.close();
            }
        }
    }
}
