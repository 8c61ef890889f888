/*
 * Read-only friend record: Gson fills uid, rid and alias by reflection, so only getters exist.
 */
package cn.v6.v6library.bean;

/**
 * An IM friend, filled by Gson.
 */
public class ImUserInfoBean {
    private String uid;
    private String rid;
    private String alias;

    public String getUid() {
        return uid;
    }

    public String getRid() {
        return rid;
    }

    public String getAlias() {
        return alias;
    }
}
