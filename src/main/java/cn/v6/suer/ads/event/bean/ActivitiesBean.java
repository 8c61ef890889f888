/*
 * Abstract base for a scheduled ad record. Subclasses report the kind, timing, grouping, owning
 * page and origin, and expose a countdown and a valid flag that callers may change. It is
 * serializable, publicly cloneable and comparable, and each subclass defines the sort order.
 */
package cn.v6.suer.ads.event.bean;

import cn.v6.suer.ads.event.annotation.ActivitiesElementType;

import java.io.Serializable;

public abstract class ActivitiesBean implements Serializable, Cloneable, Comparable<ActivitiesBean>{
    /**
     * Tags for where a record came from: an HTTP fetch or one of two socket message codes.
     */
    public static final String DATA_SOURCE_HTTP = "http";
    public static final String DATA_SOURCE_SOCKET_320 = "320";
    public static final String DATA_SOURCE_SOCKET_322 = "322";

    public static final String POSITION_ROOM = "room";//房间任意位置
    public static final String POSITION_ALIGN = "align";//居中展示
    public static final String POSITION_BOTTOM = "bottom";//底部展示
    public static final String POSITION_NEWTAG = "newtag";
    public abstract ActivitiesElementType getType();
    public abstract String getEventName();
    public abstract long getShowTime();
    public abstract long getStartTime();
    public abstract long getDelayTime();
    public abstract long getStepTime();
    public abstract String getGroup();
    public abstract long getNextDelayTime();

    public abstract void setNextDelayTime(long nextDelayTime);

    public abstract Class<?> getPageClass();
    public abstract long getEndTime();


    public abstract String getDataSource();
    public abstract int getPageHashcode();

    public abstract long getCountDownLeftTime();

    public abstract void setCountDownLeftTime(long countDownLeftTime);

    public abstract int getDailyTimes();

    public abstract boolean isValid();

    public abstract void invalid();

    /**
     * Widens Object.clone to public; the copy is shallow, so referenced objects such as the page
     * class are shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
