/*
 * OkHttp interceptor that rewrites requests whose URL and host match V6EncoderList, passing
 * parameter values through SocketUtil.encryptContent. For a match it rebuilds the URL's query,
 * then rewrites a form or multipart body, keeping the method, and sends the new request on; other
 * requests go through untouched. Each value is left as is when its name is on V6EncoderList's
 * filter list, which is consulted through filterName. Query, form and text multipart values are
 * handled, while non-text multipart parts and other body types pass through unchanged.
 */
package cn.v6.v6library.manager;

import android.text.TextUtils;

import cn.v6.v6library.socket.common.SocketUtil;
import cn.v6.v6library.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;

public class V6EncoderInterceptor implements Interceptor {
    private static final String TAG = V6EncoderInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        HttpUrl httpUrl = request.url();


        String url = request.url().toString();
        String host = httpUrl.host();
        // Matching uses the full URL text, query included, together with the bare host name.
        if (V6EncoderList.contains(url, host)) {
            LogUtils.dToFile(TAG, "encoder url : " + httpUrl);

            String method = request.method();
            HttpUrl newHttpUrl = encoderQueryParameters(httpUrl);
            Request.Builder newRequestBuilder = request.newBuilder();
            // A GET has no body, so the null here fails both instanceof tests and is passed back
            // unchanged to method().
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                requestBody = encoderFormBody(requestBody);
            }
            if (requestBody instanceof MultipartBody) {
                requestBody = encoderMultipartBody(requestBody);
            }
            // The URL is replaced even when the body was not rewritten, so every matched request
            // carries the rebuilt query.
            newRequestBuilder.method(method, requestBody).url(newHttpUrl);

            return chain.proceed(newRequestBuilder.build());
        } else {
            return chain.proceed(request);
        }

    }

    /**
     * 对query url进行params加密
     *
     * @param httpUrl
     * @return
     */
    private HttpUrl encoderQueryParameters(HttpUrl httpUrl) {

        // The URL is rebuilt from its parts rather than edited, so every query parameter can be
        // replaced in place; a URL with no query yields an empty set and ends with only padenc.
        Set<String> queryParameterNames = httpUrl.queryParameterNames();

        HttpUrl.Builder builder = new HttpUrl.Builder()
                .scheme(httpUrl.scheme())
                .username(httpUrl.username())
                .password(httpUrl.password())
                .host(httpUrl.host())
                .port(httpUrl.port())
                .fragment(httpUrl.fragment());

        for (String paramName : queryParameterNames) {
            LogUtils.dToFile(TAG, "query queryName : " + paramName);
            // queryParameter returns only the first value for a name, so a name repeated in the
            // query comes out once.
            String paramValue = httpUrl.queryParameter(paramName);
            LogUtils.dToFile(TAG, "query value : " + paramValue);
            // Names on the filter list, such as padenc, keep their value as sent.
            if (!filterName(paramName)) {
                paramValue = SocketUtil.encryptContent(paramValue);
            }

            builder.addQueryParameter(paramName, paramValue);
        }

        List<String> pathSegments = httpUrl.pathSegments();

        // Path segments are copied after the query is built; HttpUrl.Builder places them in the
        // path regardless of call order.
        for (String pathSegment : pathSegments) {
            builder.addPathSegment(pathSegment);
        }


        // Appended last and not itself encoded, since padenc is on the filter list.
        builder.addQueryParameter("padenc", "1");
        return builder.build();
    }

    /**
     * post body form data 表单类型，
     * 使用普通的post请求，即：非文件类型
     * 对post的参数进行加密
     * x-www-form-urlencoded
     *
     * @param requestBody
     * @return
     */
    private RequestBody encoderFormBody(RequestBody requestBody) {
        FormBody.Builder builder = new FormBody.Builder();
        FormBody formBody = (FormBody) requestBody;
        // Walks fields by index, so order and repeated names are kept; name and value come back
        // decoded and builder.add encodes them again.
        for (int i = 0; i < formBody.size(); i++) {
            String name = formBody.name(i);
            String value = formBody.value(i);
            LogUtils.dToFile(TAG, "FormBody: " + "name : " + name + "; value : " + value);

            if (!filterName(name)) {
                value = SocketUtil.encryptContent(value);
            }

            builder.add(name, value);
        }

        return builder.build();
    }


    /**
     * 对multipart请求进行加密
     * 只对文本类型的部分进行加密，其他类型原样保留
     *
     * @param requestBody
     * @return
     */
    private RequestBody encoderMultipartBody(RequestBody requestBody) throws IOException {
        MultipartBody mBody = (MultipartBody) requestBody;
        // Reusing the original boundary and type keeps the rebuilt body's framing the same as the
        // source.
        MultipartBody.Builder builder = new MultipartBody.Builder(mBody.boundary());
        builder.setType(mBody.type());
        List<MultipartBody.Part> parts = mBody.parts();

        for (int i = 0; i < parts.size(); i++) {

            MultipartBody.Part part = parts.get(i);
            RequestBody child = part.body();
            Headers headers = part.headers();
            String keyName = null;
            LogUtils.dToFile(TAG, "MultiPartBody: requestBody = " + child);
            if (headers != null) {
                for (int j = 0; j < headers.size(); j++) {
                    LogUtils.dToFile(TAG, "MultiPartBody: header name = " + headers.name(j));
                    LogUtils.dToFile(TAG, "MultiPartBody: header value = " + headers.value(j));
                    String headerValue = headers.value(j);
                    // A header value such as form-data; name="uid" becomes uid; if no header
                    // matches, keyName stays null.
                    if (headerValue.contains("form-data; name=")) {
                        keyName = headerValue.replace("form-data; name=", "")
                                .replace("\"", "");
                    }
                }
            }
            LogUtils.dToFile(TAG, "MultiPartBody: header keyName = " + keyName);
            Buffer buffer = new Buffer();
            Charset charset = Charset.defaultCharset();
            MediaType contentType = child.contentType();
            long length = child.contentLength();
            LogUtils.dToFile(TAG, "MultiPartBody: contentType = " + contentType);
            LogUtils.dToFile(TAG, "MultiPartBody: contentLength = " + length);
            // Parts with a declared non-text type, such as images, are added unchanged; a null
            // content type counts as text.
            if (contentType != null && !TextUtils.equals("text", contentType.type())) {
                //非文本类型、不进行加密，直接添加到builder中
                builder.addPart(part);
            } else {
                //文本类型、进行加密
                if (contentType != null) {
                    // Decoding uses the part's declared charset when present, else the platform
                    // default, and the same charset turns the new value back into bytes.
                    Charset myCharset = contentType.charset();
                    if (myCharset != null) {
                        charset = myCharset;
                    }
                }
                // The whole part is read into memory so its text can be replaced.
                child.writeTo(buffer);
                String value = buffer.readString(charset);

                // A null keyName is not on the filter list, so an unnamed text part is always
                // encoded.
                if (!filterName(keyName)) {
                    value = SocketUtil.encryptContent(value);
                }
                LogUtils.dToFile(TAG, "MultiPartBody: value = " + value);

                final byte[] bytes = value.getBytes(charset);

                // The new body keeps the original headers and content type, but its length is that
                // of the rewritten bytes, not the original.
                builder.addPart(headers, new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return contentType;
                    }

                    @Override
                    public long contentLength() throws IOException {
                        return bytes.length;
                    }

                    @Override
                    public void writeTo(BufferedSink bufferedSink) throws IOException {
                        bufferedSink.write(bytes, 0, bytes.length);
                    }
                });
            }
        }

        return builder.build();
    }


    /**
     * 是否对请求中的字段名称进行过滤
     *
     * @param keyName
     * @return
     */
    private boolean filterName(String keyName) {
        // Delegates so the interceptor and the list share one set of exempt names.
        return V6EncoderList.filterName(keyName);
    }

}
