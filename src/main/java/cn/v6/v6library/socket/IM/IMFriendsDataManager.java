/*
 * Holds the IM friend lists built from socket messages in one shared instance: online, follow and
 * offline users, each keyed by uid. parseOnlineFriends replaces the online and follow maps and
 * reads the counters. parseOutlineFriends adds one offline page per call, tracked by a page
 * counter that resetOutlineFriendsData sets back to zero. Login, logout, add and remove events
 * then move single users between the maps, adjust the offline count and record the uid for
 * getLastOperateUid. The getters return copies of the maps, while the inner search engine reads
 * the live maps.
 */
package cn.v6.v6library.socket.IM;

import cn.v6.v6library.bean.ImServeUser;
import cn.v6.v6library.bean.ImUserInfoBean;
import cn.v6.v6library.utils.JsonParseUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收到socket信息之后，对好友列表，在线用户列表，和列表总人数的管理
 */

public class IMFriendsDataManager extends IMBaseManager {

    private static final String TAG = IMFriendsDataManager.class.getSimpleName();
    private volatile static IMFriendsDataManager instance;
    /**
     * 离线好友当前页数
     */
    private int mCurrentOutLineFriendsListPage = 0;
    /**
     * 离线好友列表个数
     */
    private int mOutlineFriendsNum;

    /**
     * 现好友数据总数
     */
    private int allCount;
    /**
     * 最后操作的用户uid
     */
    private String operateUid;
    /**
     * 离线好友集合
     */
    private LinkedHashMap<String, ImUserInfoBean> mOutLineFriends = new LinkedHashMap<>();
    /**
     * 在线好友集合
     */
    private LinkedHashMap<String, ImUserInfoBean> mOnlineFriends = new LinkedHashMap<>();

    /**
     * 关注的好友集合
     */
    private LinkedHashMap<String, ImUserInfoBean> mFollowFriends = new LinkedHashMap<>();

    /**
     * 铁杆在线
     */
    private int waitTm; //当前排名
    private int butShow; //铁杆
    private int fixedTime; //是否显示在线时间 0不显示，1显示 不包括主播 主播永远为1
    /**
     * Replaced only when a parsed message carries "servelist"; otherwise the previous list is
     * kept.
     */
    private List<ImServeUser> mServeUserList = new ArrayList<>();//云打赏
    private String allowServeNum = ""; //需要什么云打赏等级可以铁杆在线


    /**
     * Lazy singleton with double-checked locking on the volatile field.
     */
    public static IMFriendsDataManager getInstance() {
        if (null == instance) {
            synchronized (IMFriendsDataManager.class) {
                if (null == instance) {
                    instance = new IMFriendsDataManager();
                }
            }
        }
        return instance;
    }

    public int getAllCount() {
        return allCount;
    }

    /**
     * Starts from the server's "outnum" and is then shifted by the login, logout, add and remove
     * calls, so it can differ from the size of the offline map, which holds only the pages loaded
     * so far.
     */
    public int getOutnum() {
        return mOutlineFriendsNum;
    }

    public int getWaitTm() {
        return waitTm;
    }

    public int getButShow() {
        return butShow;
    }

    public int getFixedTime() {
        return fixedTime;
    }

    public String getAllowServeNum() {
        return allowServeNum;
    }

    public List<ImServeUser> getServeUserList() {
        return mServeUserList;
    }

    /**
     * 得到离线用户当前的页数
     *
     * @return
     */
    public int getCurrentOutlineFriendsPage() {
        // Counts offline pages parsed since the last reset; 0 means none loaded yet.
        return mCurrentOutLineFriendsListPage;
    }

    /**
     * @return 获取关注、在线、离线好友的总数
     */
    public int getAllFriendsNum() {
        // Sums the sizes of the three maps, so offline users count only if their page has been
        // loaded.
        return (mFollowFriends.size() + mOnlineFriends.size() + mOutLineFriends.size());
    }

    /**
     * @return 获取所有在线的好友
     */
    public int getAllOnlineFriendNum() {
        return (mFollowFriends.size() + mOnlineFriends.size());
    }

    /**
     * @return 获取在线好友数
     */
    public int getOnlineFriendsNum() {
        return mOnlineFriends.size();
    }

    /**
     * 获取当前关注列表个数
     *
     * @return 当前关注列表个数
     */
    public int getFollowFriendsNum() {
        return mFollowFriends.size();
    }

    /**
     * 获取在线好友集合
     * 此处使用复制的set界面，所以底层修改时，界面数据不会在新数据get到之前，发生handlerException
     *
     * @return 在线好友集合
     */
    public synchronized LinkedHashMap<String, ImUserInfoBean> getOnlineFriends() {
        // The copy shields a caller's iteration from later puts and removes on the live map.
        return new LinkedHashMap<>(mOnlineFriends);
    }

    public LinkedHashMap<String, ImUserInfoBean> getFollowFriends() {
        return new LinkedHashMap<>(mFollowFriends);
    }

    /**
     * 获取离线好友集合
     * 此处使用复制的set界面，所以底层修改时，界面数据不会在新数据get到之前，发生handlerException
     *
     * @return 离线好友集合
     */
    public LinkedHashMap<String, ImUserInfoBean> getOutlineFriends() {
        return new LinkedHashMap<>(mOutLineFriends);
    }

    /**
     * 重置离线好友的当前页数，数据集为空
     */
    public void resetOutlineFriendsData() {
        // After this, the next parseOutlineFriends call counts as page 1 and starts a fresh map.
        mCurrentOutLineFriendsListPage = 0;
        mOutLineFriends.clear();
    }

    /**
     * @param content 解析在线队列信息
     * @throws JSONException
     */
    public void parseOnlineFriends(String content) throws JSONException {
        // Fresh maps are made before parsing, so copies handed out earlier keep their old
        // contents; if parsing then throws, the online and follow lists are left empty or partly
        // filled.
        mOnlineFriends = new LinkedHashMap<>();
        mFollowFriends = new LinkedHashMap<>();
        JSONObject obj = new JSONObject(content);


        // getJSONArray throws JSONException when "userlist" is missing, unlike the optJSONArray
        // call for "servelist" below.
        JSONArray userlist_list = obj.getJSONArray("userlist");
        for (int i = 0; i < userlist_list.length(); i++) {
            String usrInfo = userlist_list.getString(i);
            ImUserInfoBean imUserInfoBean = JsonParseUtils.json2Obj(usrInfo, ImUserInfoBean.class);
            // A repeated uid keeps its first insertion position but takes the later bean.
            mOnlineFriends.put(imUserInfoBean.getUid(), imUserInfoBean);
        }
        JSONArray fav_list = obj.getJSONArray("followlist");
        for (int i = 0; i < fav_list.length(); i++) {
            String usrInfo = fav_list.getString(i);
            ImUserInfoBean imUserInfoBean = JsonParseUtils.json2Obj(usrInfo, ImUserInfoBean.class);
            mFollowFriends.put(imUserInfoBean.getUid(), imUserInfoBean);
        }

        JSONArray serveJsonArray = obj.optJSONArray("servelist");
        if (serveJsonArray != null) {
            TypeToken<List<ImServeUser>> typeToken = new TypeToken<List<ImServeUser>>() {
            };
            List<ImServeUser> servelist = JsonParseUtils.json2List(serveJsonArray.toString(), typeToken.getType());
            mServeUserList = servelist;
        }
        // The opt calls fall back to 0 or "" when a key is absent.
        waitTm = obj.optInt("waitTm");
        allowServeNum = obj.optString("allowServeNum");
        butShow = obj.optInt("butShow");
        fixedTime = obj.optInt("fixedTime");
        // "outnum" is required and is read last, so when it is missing the fields above are
        // already updated before the exception is thrown.
        mOutlineFriendsNum = obj.getInt("outnum");
    }

    /**
     * 解析离线队列信息，数据重新加载时，集合置空，重新收集
     *
     * @param content
     * @throws JSONException
     */
    public void parseOutlineFriends(String content) throws JSONException {
        // The counter is raised before the check: the first call after a reset gives page 1 and a
        // new map, and page 2 and later pages append to it.
        mCurrentOutLineFriendsListPage++;

        if (mCurrentOutLineFriendsListPage == 1) {
            mOutLineFriends = new LinkedHashMap<>();
        }

        JSONObject obj = new JSONObject(content);
        JSONArray userlist_list = obj.getJSONArray("userlist");

        for (int i = 0; i < userlist_list.length(); i++) {
            String uInfo = userlist_list.getString(i);
            ImUserInfoBean imUserInfoBean = JsonParseUtils.json2Obj(uInfo, ImUserInfoBean.class);
            String uid = imUserInfoBean.getUid();
            // A user listed offline is taken out of the online map, so one uid is not kept in
            // both.
            if (mOnlineFriends.containsKey(uid)) {
                mOnlineFriends.remove(uid);
            }
            mOutLineFriends.put(uid, imUserInfoBean);
        }
        // Read after the entries are stored, so if "allCount" is missing the page's users remain
        // added.
        allCount = obj.getInt("allCount");

    }

    /**
     * 离线队列逻辑
     *
     * @param uid 移除在线用户，在线人数减一，不用做处理
     * @return
     */
    public ImUserInfoBean removeOnlineFriend(String uid) {
        // The uid is recorded even when no such online user exists.
        operateUid = uid;
        // 获取当前用户映射信息
        return mOnlineFriends.remove(uid);
    }

    /**
     * 移除离线用户，离线总数需减一
     *
     * @param uid
     * @return 被移除的用户信息
     */
    public ImUserInfoBean removeOutlineFriend(String uid) {
        operateUid = uid;
        mOutlineFriendsNum--;
        return mOutLineFriends.remove(uid);
    }

    /**
     * 好友登出，需要从在线队列除去，再放入离线队列中
     *
     * @param uid
     * @return 好友信息
     */
    public ImUserInfoBean logoutFriend(String uid) {
        operateUid = uid;
        // Moves the user from the online map to the offline map and raises the offline count, but
        // only when the user was found online.
        ImUserInfoBean friend = removeOnlineFriend(uid);
        if (null != friend) {

            mOutlineFriendsNum++;
            // Returns the bean that was stored offline under that uid before this call, which is
            // null when the user was not yet in the offline map.
            return mOutLineFriends.put(friend.getUid(), friend);
        }
        return null;
    }

    public ImUserInfoBean loginFriend(String content) {

        // A null parse result leaves the maps and counters unchanged and returns null.
        ImUserInfoBean imUserInfoBean = JsonParseUtils.json2Obj(content, ImUserInfoBean.class);
        if (null != imUserInfoBean) {
            //拿到用户的uid
            operateUid = imUserInfoBean.getUid();
            // Lowers the offline count and removes the offline entry; the return value is the
            // online entry this bean replaced, if any.
            mOutlineFriendsNum--;
            mOutLineFriends.remove(imUserInfoBean.getUid());
            return mOnlineFriends.put(imUserInfoBean.getUid(), imUserInfoBean);
        }
        return null;
    }

    /**
     * 如果在线就放入在线列表，不在线就放入离线列表
     *
     * @param content
     * @param isOnline
     * @return
     */
    public ImUserInfoBean addFriend(String content, boolean isOnline) {
        ImUserInfoBean imUserInfoBean = JsonParseUtils.json2Obj(content, ImUserInfoBean.class);
        operateUid = imUserInfoBean.getUid();
        // Only the offline branch changes mOutlineFriendsNum; an online add leaves the counters
        // alone.
        if (isOnline) {
            return mOnlineFriends.put(imUserInfoBean.getUid(), imUserInfoBean);
        } else {
            mOutlineFriendsNum++;
            return mOutLineFriends.put(imUserInfoBean.getUid(), imUserInfoBean);
        }
    }

    /**
     * Touches only the follow map; no counter changes.
     */
    public ImUserInfoBean loginFollowFriend(String content) {
        ImUserInfoBean imUserInfoBean = JsonParseUtils.json2Obj(content, ImUserInfoBean.class);
        //拿到用户的uid
        operateUid = imUserInfoBean.getUid();
        return mFollowFriends.put(imUserInfoBean.getUid(), imUserInfoBean);
    }

    public ImUserInfoBean logoutFollowFriend(String uid) {
        operateUid = uid;
        // 获取当前用户映射信息
        return mFollowFriends.remove(uid);
    }

    /**
     * @return 返回收到的websocket信息对应的用户uid,
     */
    public String getLastOperateUid() {
        // Holds the uid from the most recent add, remove, login or logout call.
        return operateUid;
    }

    /**
     * 是一个用于查询数据的搜索引擎
     */
    public class LocalFriendsSearchEngine {

        /**
         * 用于查询在线好友
         *
         * @param keyStr 查找的关键词，
         * @return 返回满足带有关键字词条的查询结果集
         */
        public LinkedHashMap<String, ImUserInfoBean> searchOnlineFriends(String keyStr) {

            // An all-digit keyword is matched against rid and any other keyword against the alias,
            // e.g. "520" searches rid while "ab5" searches the alias.
            if (isNumeric(keyStr)) {
                return searchFriendsByRid(mOnlineFriends, keyStr);
            } else {
                return searchFriendsByName(mOnlineFriends, keyStr);
            }
        }

        /**
         * 用户查询离线好友
         *
         * @param keyStr 查找的关键词
         * @return 返回满足带有关键字词条的查询结果集
         */
        public LinkedHashMap<String, ImUserInfoBean> searchOutlineFriends(String keyStr) {
            if (isNumeric(keyStr)) {
                return searchFriendsByRid(mOutLineFriends, keyStr);
            } else {
                return searchFriendsByName(mOutLineFriends, keyStr);
            }
        }

        public LinkedHashMap<String, ImUserInfoBean> searchFollowFriends(String keyStr) {
            if (isNumeric(keyStr)) {
                return searchFriendsByRid(mFollowFriends, keyStr);
            } else {
                return searchFriendsByName(mFollowFriends, keyStr);
            }
        }

        /**
         * 返回rid存在关键词的集合
         *
         * @param friendsLinkedHashMap
         * @param keyStr
         * @return
         */
        public LinkedHashMap<String, ImUserInfoBean> searchFriendsByRid(LinkedHashMap<String, ImUserInfoBean> friendsLinkedHashMap, String keyStr) {
            // Builds a new map, so the result can be changed without affecting the source;
            // matching entries keep their source order.
            LinkedHashMap<String, ImUserInfoBean> friendsList = new LinkedHashMap<>();
            //使用entryset访问
            for (Map.Entry<String, ImUserInfoBean> friendsEntry : friendsLinkedHashMap.entrySet()) {

                // Substring match, e.g. keyword "52" matches rid "15203".
                if (friendsEntry.getValue().getRid().contains(keyStr)) {
                    friendsList.put(friendsEntry.getKey(), friendsEntry.getValue());
                }
            }
            return friendsList;
        }

        /**
         * 返回uname存在关键词的集合
         *
         * @param friendsLinkedHashMap
         * @param keyStr
         * @return
         */
        public LinkedHashMap<String, ImUserInfoBean> searchFriendsByName(LinkedHashMap<String, ImUserInfoBean> friendsLinkedHashMap, String keyStr) {
            LinkedHashMap<String, ImUserInfoBean> friendsList = new LinkedHashMap<>();
            //使用entryset访问
            for (Map.Entry<String, ImUserInfoBean> friendsEntry : friendsLinkedHashMap.entrySet()) {
                ImUserInfoBean userInfoBean = friendsEntry.getValue();
                String alias = userInfoBean.getAlias();
                // String.contains is case-sensitive, so "Ab" does not match alias "abc".
                if (alias.contains(keyStr)) {
                    friendsList.put(friendsEntry.getKey(), userInfoBean);
                }
            }
            return friendsList;
        }

        public boolean isNumeric(String str) {
            // matches() needs the whole string to be digits: "123" is true, while "12a" and "" are
            // false.
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher isNum = pattern.matcher(str);
            if (!isNum.matches()) {
                return false;
            }
            return true;
        }

    }

    /**
     * Each call returns a new engine that reads this manager's live maps, not copies, so results
     * reflect the current state.
     */
    public LocalFriendsSearchEngine getLocalFriendsSearchEngine() {
        return new LocalFriendsSearchEngine();
    }


    @Override
    public void clearAll() {
        // Only the three maps are emptied; the counters, page number, serve list and last uid keep
        // their values.
        mOutLineFriends.clear();
        mOnlineFriends.clear();
        mFollowFriends.clear();
    }
}
