/*
 * Holds pending friend and group requests in one shared instance. addRequest sorts each bean into
 * the friend or group list by its alias and records it as the latest. requestNum is a separate
 * counter: the list setters reset it to both lists' total, the delete methods lower it, and
 * addRequest leaves it alone.
 */
package cn.v6.v6library.socket.IM;

import android.text.TextUtils;

import cn.v6.v6library.bean.ImMessageRequestBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMRequestManager extends IMBaseManager {

    private static volatile IMRequestManager instance;
    private int requestNum = 0;
    /**
     * Copy-on-write lists let the delete loops remove entries while iterating a snapshot without a
     * ConcurrentModificationException.
     */
    private List<ImMessageRequestBean> friendList = new CopyOnWriteArrayList<>();
    private List<ImMessageRequestBean> groupList = new CopyOnWriteArrayList<>();
    private ImMessageRequestBean lastBean;

    public static IMRequestManager getInstance() {
        if (instance == null) {
            synchronized (IMRequestManager.class) {
                // This second null check, made under the lock on the volatile field, stops two
                // threads from each building a manager.
                if (instance == null) {
                    instance = new IMRequestManager();
                }
            }
        }
        return instance;
    }

    public int getGourpRequestNum() {
        return groupList.size();
    }

    public int getFriendRequestNum() {
        return friendList.size();
    }

    public List<ImMessageRequestBean> getFriendList() {
        return friendList;
    }

    public void setFriendList(List<ImMessageRequestBean> friendList) {
        this.friendList.clear();
        this.friendList.addAll(friendList);
        requestNum = friendList.size() + groupList.size();
    }

    public List<ImMessageRequestBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<ImMessageRequestBean> groupList) {
        this.groupList.clear();
        this.groupList.addAll(groupList);
        requestNum = friendList.size() + groupList.size();
    }

    public int getRequestNum() {
        return requestNum;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public void setRequestNum(String requestNum) {
        // Integer.valueOf throws NumberFormatException for null or non-numeric text, and the count
        // stays as it was.
        this.requestNum = Integer.valueOf(requestNum);
    }

    public ImMessageRequestBean getLastBean() {
        return lastBean;
    }

    public void addRequest(ImMessageRequestBean bean) {
        lastBean = bean;
        // A null or empty group alias makes the bean a friend request.
        if (TextUtils.isEmpty(bean.getGalias())) {
            friendList.add(bean);
        } else {
            groupList.add(bean);
        }
    }


    public void deleteFriendRequest(String uid) {
        for (ImMessageRequestBean friendBean : this.friendList) {
            if (uid.equals(friendBean.getUid())) {
                friendList.remove(friendBean);
                // Each matching bean lowers the count once, so two beans with the same uid take 5
                // down to 3. The count stops at zero.
                if (requestNum > 0) {
                    requestNum--;
                }
            }
        }
    }

    public void deleteGroupRequest(String gid) {
        for (ImMessageRequestBean groupBean : this.groupList) {
            if (gid.equals(groupBean.getGid())) {
                groupList.remove(groupBean);
                if (requestNum > 0) {
                    requestNum--;
                }
            }
        }
    }

    public void destroy() {
        // A later getInstance call builds a new, empty manager, while callers that kept the old
        // one go on using it.
        instance = null;
    }

    @Override
    public void clearAll() {
        requestNum = 0;
        friendList.clear();
        groupList.clear();
    }


}
