package cn.v6.v6library.bean;

/**
 * A friend or group request, filled by Gson.
 */
public class ImMessageFriendRequestBean {
    /**
     * Any of these stays null when absent from the JSON.
     */
    private String uid;
    private String gid;
    private String galias;

    public String getUid() {
        return uid;
    }

    public String getGid() {
        return gid;
    }

    public String getGalias() {
        return galias;
    }
}
