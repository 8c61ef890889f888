package cn.v6.v6library.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands a reply body to the caller as its raw text; callers parse and check the flag themselves.
 */
public final class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            // Null lets Retrofit ask the next factory; a return type no factory accepts fails when
            // the method is first used.
            return null;
        }
        // string() reads the whole body and closes it.
        return (Converter<ResponseBody, String>) ResponseBody::string;
    }
}
