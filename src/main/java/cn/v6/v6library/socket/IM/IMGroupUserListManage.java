/*
 * Stores the most recent join-group message, parsed from JSON, in one shared instance that can be
 * read back or cleared to null.
 */
package cn.v6.v6library.socket.IM;

import cn.v6.v6library.bean.ImJoinGroupMessageBean;
import cn.v6.v6library.utils.JsonParseUtils;

public class IMGroupUserListManage extends IMBaseManager {
    private ImJoinGroupMessageBean imJoinGroupMessageBeans;
    private volatile static IMGroupUserListManage instance;
    /**
     * Double-checked locking on the volatile field creates at most one shared instance.
     */
    public static IMGroupUserListManage getInstance() {
        if (null == instance) {
            synchronized (IMGroupUserListManage.class) {
                if (null == instance) {
                    instance = new IMGroupUserListManage();
                }
            }
        }
        return instance;
    }

    protected IMGroupUserListManage() {
    }

    public void setImJoinGroupMessageBean(String json) {
        // Each call replaces the stored bean with the newly parsed one.
        imJoinGroupMessageBeans = JsonParseUtils.json2Obj(json,ImJoinGroupMessageBean.class);
    }

    public ImJoinGroupMessageBean getImJoinGroupMessageBean() {
        return imJoinGroupMessageBeans;
    }

    public void clearImJoinGroupMessageBean() {
        imJoinGroupMessageBeans = null;
    }

    @Override
    public void clearAll() {
        // Clearing sets the stored bean to null, so the getter returns null until the next set.
        clearImJoinGroupMessageBean();
    }
}
