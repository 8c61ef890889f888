/*
 * Holds one popup activity for one subscribed page and reports itself as a POPUP element. The
 * constructor copies the item-level fields (time window, url, pop type, daily limit, group) and,
 * when the index is in range, the chosen condition's delay, show and step times, role and
 * room-type list. The countdown fields nextDelayTime and countDownLeftTime are filled in later
 * through their setters, and invalid() clears the validity flag. update() overwrites every field
 * from another bean, so a held instance can be refreshed in place.
 */
package cn.v6.suer.ads.event.bean;

import android.text.TextUtils;

import cn.v6.suer.ads.event.annotation.ActivitiesElementType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class PopupActivitiesBean extends ActivitiesBean implements Serializable {
    private String eventName;
    private long startTime;
    private long endTime;
    private String url;
    private String popType;

    private int dailyTimes;
    private long delayTime;
    /**
     * This field and countDownLeftTime below are not set by the constructor; both start at 0 and
     * change only through their setters or update().
     */
    private long nextDelayTime;
    private long countDownLeftTime;
    private long showTime;
    private long stepTime;

    private String role;
    /**
     * Room-type names taken from the chosen condition; stays null when the index is out of range
     * or the condition is null.
     */
    private ArrayList<String> tpltype;

    private Class<?> pageClass;
    private String dataSource;
    /**
     * Starts true; invalid() sets it false, and only update() can copy a true value back from
     * another bean.
     */
    private boolean isValid = true;
    private int pageHashcode;
    private String group;

    public PopupActivitiesBean(String source, Class<?> pageClass, GetActivitiesBean.PopupItem item, int index, int pageHashcode) {
        eventName = item.getEventname();
        // Long.parseLong and Integer.parseInt throw NumberFormatException for a null or
        // non-numeric string, so stm, etm and the daily-times value must be numeric text.
        startTime = Long.parseLong(item.getStm());
        endTime = Long.parseLong(item.getEtm());
        url = item.getUrl();
        popType = item.getPoptype();
        dailyTimes = Integer.parseInt(item.getDayliy_times());

        this.pageClass = pageClass;
        dataSource = source;
        this.pageHashcode = pageHashcode;
        group = item.getGroup();

        // Only the condition at index is read. A null list, an index outside 0..size-1 or a null
        // entry leaves delay, show and step times at 0 and role and tpltype null; for example
        // index 2 with a two-condition list skips this block.
        if (item.getCon() != null && index >= 0 && index < item.getCon().size()) {
            GetActivitiesBean.Condition con = item.getCon().get(index);
            if (con != null) {
                delayTime = Long.parseLong(con.getDelay_tm());
                showTime = Long.parseLong(con.getShow_tm());
                stepTime = Long.parseLong(con.getStep_tm());
                tpltype = con.getTpltype();
                role = con.getRole();
            }
        }
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPopType() {
        return popType;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    @Override
    public int getDailyTimes() {
        return dailyTimes;
    }

    public void setDailyTimes(int dailyTimes) {
        this.dailyTimes = dailyTimes;
    }

    @Override
    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    @Override
    public long getNextDelayTime() {
        return nextDelayTime;
    }

    @Override
    public void setNextDelayTime(long nextDelayTime) {
        this.nextDelayTime = nextDelayTime;
    }

    @Override
    public long getCountDownLeftTime() {
        return countDownLeftTime;
    }

    @Override
    public void setCountDownLeftTime(long countDownLeftTime) {
        this.countDownLeftTime = countDownLeftTime;
    }

    @Override
    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    @Override
    public long getStepTime() {
        return stepTime;
    }

    public void setStepTime(long stepTime) {
        this.stepTime = stepTime;
    }

    @Override
    public ActivitiesElementType getType() {
        return ActivitiesElementType.POPUP;
    }

    @Override
    public Class<?> getPageClass() {
        return pageClass;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void invalid() {
        isValid = false;
    }

    @Override
    public boolean isValid() {
        return isValid;
    }

    @Override
    public int getPageHashcode() {
        return pageHashcode;
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public String toString() {
        return "PopupActivitiesBean:{" +
                "type : " + getType() +
                ", eventName : " + eventName +
                ", startTime : " + startTime +
                ", endTime : " + endTime +
                ", url : " + url +
                ", dailyTimes : " + dailyTimes +
                ", delayTime : " + delayTime +
                ", showTime : " + showTime +
                ", stepTime : " + stepTime +
                ", popType : " + popType +
                ", role : " + role +
                ", tpltype : " + tpltype +
                ", pageClass : " + pageClass +
                ", dataSource : " + dataSource +
                ", isValid : " + isValid +
                ", pageHashcode : " + pageHashcode +
                ", group : " + group +
                '}';
    }

    /**
     * Compares the timing, limit, validity, text and page fields; group, nextDelayTime and
     * countDownLeftTime are not compared, so two beans that differ only in countdown state or
     * group are equal. TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PopupActivitiesBean that = (PopupActivitiesBean) o;
        return startTime == that.startTime &&
                endTime == that.endTime &&
                dailyTimes == that.dailyTimes &&
                delayTime == that.delayTime &&
                showTime == that.showTime &&
                stepTime == that.stepTime &&
                isValid == that.isValid &&
                TextUtils.equals(eventName, that.eventName) &&
                TextUtils.equals(url, that.url) &&
                TextUtils.equals(popType, that.popType) &&
                TextUtils.equals(role, that.role) &&
                Objects.equals(tpltype, that.tpltype) &&
                pageClass.equals(that.pageClass) &&
                pageHashcode == that.pageHashcode &&
                TextUtils.equals(dataSource, that.dataSource);
    }

    /**
     * Copies the countdown state and validity as well as the configuration, so the source's
     * progress replaces this bean's own.
     */
    public void update(PopupActivitiesBean bean) {
        eventName = bean.eventName;
        startTime = bean.startTime;
        endTime = bean.endTime;
        url = bean.url;
        popType = bean.popType;
        dailyTimes = bean.dailyTimes;
        showTime = bean.showTime;
        stepTime = bean.stepTime;
        role = bean.role;
        tpltype = bean.tpltype;
        pageClass = bean.pageClass;
        dataSource = bean.dataSource;
        nextDelayTime = bean.nextDelayTime;
        delayTime = bean.delayTime;
        countDownLeftTime = bean.countDownLeftTime;
        isValid = bean.isValid;
        pageHashcode = bean.getPageHashcode();
        group = bean.group;
    }

    /**
     * Returns 0 for every argument, so popups carry no ordering of their own.
     */
    @Override
    public int compareTo(ActivitiesBean o) {
        return 0;
    }
}
