/*
 * Carries one socket message as an event object extending BaseEvent: an integer type id plus the
 * raw JSON text, both of which setters can replace after construction.
 */
package cn.v6.suer.ads.event;

import com.common.bus.BaseEvent;

public class SocketDataEvent extends BaseEvent {
    private int mTypeId;
    private String mJsonData;

    public SocketDataEvent(int typeId, String jsonData) {
        mTypeId = typeId;
        mJsonData = jsonData;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public String getJsonData() {
        return mJsonData;
    }

    public void setJsonData(String jsonData) {
        mJsonData = jsonData;
    }

    @Override
    public String toString() {
        // Prints only the JSON payload; the type id does not appear in the output.
        return "SocketDataEvent{" +
                "mJsonData='" + mJsonData + '\'' +
                '}';
    }
}
