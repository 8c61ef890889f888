package cn.v6.v6library.bean;

/**
 * An IM group, filled by Gson.
 */
public class ImGroupBean {
    /**
     * Stays null when the JSON has no gid field.
     */
    private String gid;

    public String getGid() {
        return gid;
    }
}
