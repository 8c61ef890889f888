package cn.v6.v6library.socket.IM;

import java.util.EventListener;

import org.json.JSONObject;

public interface IMListener extends EventListener {

    /**
     * 接收消息
     *
     * @param actionType 操作类型
     * @param time       服务器时间
     * @param uid        操作者
     */
    public void onActionReceive(int actionType, long time, String uid);

    /**
     * 接受消息
     * @param actionTypeRx 操作类型
     * @param time 服务器时间
     * @param uid 操作者
     * @param content consts.putMessageReceive
     */
    void onContentReceive(int actionTypeRx, long time, String uid, String content);

    /**
     * JSONObject variant; the manager forwards it to the bus as an error event, not as normal
     * content.
     */
    void onContentReceive(int actionType, long timeStamp, String uid, JSONObject content);
}
