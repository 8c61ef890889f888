/*
 * Describes one page that subscribes to activities: which element types it shows, whether it is an
 * index or room page, the viewer's user type and room type, and the page class and hash code that
 * matched beans are tagged with. It also keeps per-page display state: a list of once-only popup
 * event names already shown and a count per popup group. Each piece of state has a clear method so
 * callers can reset it.
 */
package cn.v6.suer.ads.event.bean;

import cn.v6.suer.ads.event.annotation.ActivitiesElementType;
import cn.v6.suer.ads.event.annotation.ActivitiesPageType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SubscribePageInfo implements Serializable {
    private ActivitiesElementType[] showType;
    private ActivitiesPageType pageType;
    private int userType;
    private int roomType;
    private Class<?> pageClass;
    private int pageHashcode;
    private ArrayList<String> hasShowPopOnceList;
    private HashMap<String, Integer> popTypeCountMap;

    /**
     * Defaults userType and roomType to 0. In the rules, userType 0 matches any role, while room
     * type 0 matches only a room-type list containing all.
     */
    public SubscribePageInfo(Class<?> targetClass, ActivitiesElementType[] curShowType, ActivitiesPageType pageType, int pageHashCode) {
        this(targetClass, curShowType, pageType, 0, 0, pageHashCode);
    }

    /**
     * Defaults userType to 0 only.
     */
    public SubscribePageInfo(Class<?> targetClass, ActivitiesElementType[] curShowType, ActivitiesPageType pageType, int roomType, int pageHashCode) {
        this(targetClass, curShowType, pageType, 0, roomType, pageHashCode);
    }

    public SubscribePageInfo(Class<?> targetClass, ActivitiesElementType[] curShowType, ActivitiesPageType pageType, int userType, int roomType, int pageHashCode) {
        this.showType = curShowType;
        this.pageType = pageType;
        this.userType = userType;
        this.roomType = roomType;
        this.pageClass = targetClass;
        this.pageHashcode = pageHashCode;
        this.hasShowPopOnceList = new ArrayList<>();
        this.popTypeCountMap = new HashMap<>();
    }

    public ActivitiesElementType[] getShowType() {
        return showType;
    }

    public ActivitiesPageType getPageType() {
        return pageType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * Linear scan with reference comparison, which is exact for enum constants; a null showType
     * array throws NullPointerException.
     */
    public boolean hasShowType(ActivitiesElementType expected) {
        for (ActivitiesElementType activitiesElementType : showType) {
            if (expected == activitiesElementType) {
                return true;
            }
        }
        return false;
    }

    public Class<?> getPageClass() {
        return pageClass;
    }

    public int getPageHashcode() {
        return pageHashcode;
    }

    /**
     * Duplicates are kept, and lookups are linear in the list size.
     */
    public void addHasShowOncePop(String eventName) {
        hasShowPopOnceList.add(eventName);
    }

    public boolean isOncePopHasShow(String eventName) {
        return hasShowPopOnceList.contains(eventName);
    }

    public void clearHasShowOncePop() {
        hasShowPopOnceList.clear();
    }

    /**
     * Increments and returns the count for group, starting from 0 when absent; for example the
     * first call for a group returns 1 and the second returns 2. A null group is a valid HashMap
     * key and is counted like any other.
     */
    public int popActivitiesGroupCount(String group) {
        Integer lastCount = popTypeCountMap.get(group);
        if (lastCount == null) {
            lastCount = 0;
        }
        int count = lastCount + 1;
        popTypeCountMap.put(group, count);
        return count;
    }

    /**
     * Reads the count without changing it, returning 0 for a group never counted.
     */
    public int getPopActivitiesGroupCount(String group) {
        Integer count = popTypeCountMap.get(group);
        if (count == null) {
            count = 0;
        }
        return count;
    }

    public void clearPopActivitiesGroupCount() {
        popTypeCountMap.clear();
    }

    @Override
    public String toString() {
        // showType is an array, so it prints as the array's type and identity hash rather than its
        // elements; the once list and group counts are left out.
        return super.toString() + "{" +
                "showType : " + showType +
                ", pageType : " + pageType +
                ", userType : " + userType +
                ", roomType : " + roomType +
                ", pageClass : " + pageClass +
                ", pageHashcode : " + pageHashcode +
                '}';
    }

}
