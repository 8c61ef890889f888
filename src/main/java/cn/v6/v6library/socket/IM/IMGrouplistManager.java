/*
 * Keeps the user's group list as ImGroupBean entries in one shared instance. A full list is loaded
 * from a JSON array, and single groups are added or removed afterwards. The gid of the most recent
 * removal is kept for callers to read.
 */
package cn.v6.v6library.socket.IM;

import cn.v6.v6library.bean.ImGroupBean;
import cn.v6.v6library.utils.JsonParseUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMGrouplistManager extends IMBaseManager {
    private List<ImGroupBean> imGroupBeans;
    private volatile static IMGrouplistManager instance;
    private String currentDelGroup;

    public static IMGrouplistManager getInstance() {
        if (null == instance) {
            synchronized (IMGrouplistManager.class) {
                if (null == instance) {
                    instance = new IMGrouplistManager();
                }
            }
        }
        return instance;
    }

    protected IMGrouplistManager() {
        imGroupBeans = new ArrayList<>();
        currentDelGroup = "";
    }

    public void setGrouplist(String json) {
        // The old list is cleared before parsing; if an element fails, parsing stops there and
        // entries read before it stay in the list.
        imGroupBeans.clear();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ImGroupBean imGroupBean = JsonParseUtils.json2Obj(array.getJSONObject(i).toString(),ImGroupBean.class);
                imGroupBeans.add(imGroupBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void removeGroup(String gid) {
        // Recorded before the search, so it is set even when no group has that gid.
        currentDelGroup = gid;
        Iterator<ImGroupBean> iterator = imGroupBeans.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getGid().equals(gid)) {
                iterator.remove();
                // Stops at the first match, so only one entry with that gid is removed.
                break;
            }
        }
    }

    public void addGroup(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The group JSON is read from the "content" string field of the message.
            ImGroupBean imGroupBean = JsonParseUtils.json2Obj(jsonObject.getString("content"), ImGroupBean.class);
            imGroupBeans.add(imGroupBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addUidGroup(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Copies "uid" into "gid", so this entry can later be removed with removeGroup using
            // that uid.
            jsonObject.put("gid", jsonObject.get("uid"));
            ImGroupBean imGroupBean = JsonParseUtils.json2Obj(jsonObject.toString(), ImGroupBean.class);
            imGroupBeans.add(imGroupBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<ImGroupBean> getGrouplist() {
        // Returns a copy, so callers can iterate while the list changes.
        return new ArrayList<>(imGroupBeans);
    }

    public String getCurrentDelGroup() {
        return currentDelGroup;
    }

    @Override
    public void clearAll() {
        // currentDelGroup is left unchanged.
        imGroupBeans.clear();
    }
}
