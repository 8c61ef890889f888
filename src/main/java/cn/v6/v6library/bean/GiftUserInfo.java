package cn.v6.v6library.bean;

/**
 * A user named in the room's gift-user config.
 */
public class GiftUserInfo {
    /**
     * There are no setters, so these stay null unless filled reflectively.
     */
    private String uid;
    private String alias;
    private String rid;

    public String getUid() {
        return uid;
    }

    public String getAlias() {
        return alias;
    }

    public String getRid() {
        return rid;
    }
}
