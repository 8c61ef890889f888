/*
 * Builds the text command sent over the socket from a JSON object or a parameter bean. Each
 * request is stamped with an askId. The payload is then serialized, compressed, Base64-encoded
 * with a character substitution and placed in a two-line "command=sendmessage" / "content=..."
 * block ending in CRLF. Subclasses implement convert to turn a Bundle into a request.
 */
package cn.v6.v6library.socket.common;

import android.os.Bundle;

import cn.v6.v6library.basecoder.Base64;
import cn.v6.v6library.bean.VmSocketParamBean;
import cn.v6.v6library.utils.AppInfoUtils;
import cn.v6.v6library.utils.JsonParseUtils;
import cn.v6.v6library.utils.LogUtils;

import java.nio.charset.Charset;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TcpRequestConverter<T> {
    protected static final String CRLF = "\r\n";
    private T content;
    private String askId = null;

    public abstract TcpRequest convert(Bundle bundle);

    protected String generateCommand(JSONObject jsonObj) throws JSONException {
        // Writes the askId into the caller's object, so the passed JSON is changed as a side
        // effect.
        jsonObj.put("askId", getAskId());
        StringBuffer buffer = new StringBuffer();
        buffer.append("command=");
        buffer.append("sendmessage");
        buffer.append(CRLF);

        buffer.append("content=");
        buffer.append(encryptContent(jsonObj.toString()));
        buffer.append(CRLF);

        return buffer.toString();
    }


    protected String generateCommand(VmSocketParamBean socketParamBean) throws JSONException {
        // Overwrites askId and ic on the bean before it is serialized.
        socketParamBean.askId = getAskId();
        socketParamBean.ic = AppInfoUtils.getAppInfo();

        String json = JsonParseUtils.obj2Json(socketParamBean);
        LogUtils.e("socket", json);

        StringBuffer buffer = new StringBuffer();
        buffer.append("command=");
        buffer.append("sendmessage");
        buffer.append(CRLF);

        buffer.append("content=");
        buffer.append(encryptContent(json));
        buffer.append(CRLF);

        return buffer.toString();
    }

    /**
     * Deflates the UTF-8 bytes with ZipUtil.compress and Base64-encodes them. It then maps '+' to
     * '(', '/' to ')' and '=' to '@', so "ab+/=" becomes "ab()@"; ZipUtil.main shows the reverse
     * mapping. If compression or encoding throws, the unencoded input is returned.
     */
    protected static String encryptContent(String content) {

        try {
            byte[] result = ZipUtil.compress(content.getBytes(Charset
                    .forName("UTF-8")));
            content = new String(Base64.encodeBase64(result, false),
                    Charset.forName("UTF-8"));
            content = content.replaceAll("\\+", "(").replaceAll("/", ")").replaceAll("=", "@");
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public String getAskId() {
        // Created lazily and then cached, so every command built by one converter carries the same
        // id: the app's UUID followed by a random UUID.
        if (askId == null) {
            askId = AppInfoUtils.getUUID() + UUID.randomUUID().toString();
        }
        return askId;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }
}
