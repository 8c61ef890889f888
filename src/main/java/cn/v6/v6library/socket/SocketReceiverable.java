/*
 * Contract for handling one parsed socket message body by type id.
 */
package cn.v6.v6library.socket;

import org.json.JSONException;
import org.json.JSONObject;

public interface SocketReceiverable<T> {

    void processMessageBean(JSONObject content, int typeId, T tag) throws JSONException;
}
