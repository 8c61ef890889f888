/*
 * Chartlet ad record built from one parsed ChartletItem and tied to the page class and page
 * instance hash that requested it, and to the data source it came from. The constructor converts
 * the item's string times and sizes to numbers. The popup-only timing, grouping and countdown
 * members of ActivitiesBean are stubbed to zero, empty or no-op. Ordering puts single chartlets
 * ahead of unlimited ones and higher sort values first within each group, and equality compares
 * content but not the page hash.
 */
package cn.v6.suer.ads.event.bean;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import cn.v6.suer.ads.event.annotation.ActivitiesElementType;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChartletActivitiesBean extends ActivitiesBean implements Serializable {

    private String eventName;//事件名
    private long startTime;//开始时间
    private long endTime;//结束时间
    private String url;//连接
    private String position;//底部或右下角的位置
    private boolean single;//是否单次
    /**
     * Priority within the single or the unlimited chartlets; larger values sort first in
     * compareTo.
     */
    private int sort;
    private int sHeight;//高度
    private int sWidth;//宽度

    private Class<?> pageClass;
    private String dataSource;//数据来源
    /**
     * Identifies the page instance rather than the class, and is left out of equals.
     */
    private int pageHashcode;//页面的唯一
    /**
     * Parses stm and etm with Long.parseLong and sH and sW with Integer.parseInt, so a null or
     * non-numeric value throws NumberFormatException and no bean is built; a null item throws
     * NullPointerException.
     */
    public ChartletActivitiesBean(String dataSource, Class<?> pageClass, GetActivitiesBean.ChartletItem item, int pageHashcode) {
        this.eventName = item.getEventname();
        this.startTime = Long.parseLong(item.getStm());
        this.endTime = Long.parseLong(item.getEtm());
        this.url = item.getUrl();
        this.position = item.getPosition();
        // signle 0 is a chartlet shown once (single), 1 one shown without limit.
        this.single = item.getSignle()==0;
        this.sort = item.getSort();
        this.sHeight = Integer.parseInt(item.getsH());
        this.sWidth = Integer.parseInt(item.getsW());
        this.pageClass = pageClass;
        this.dataSource = dataSource;
        this.pageHashcode = pageHashcode;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }



    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getsHeight() {
        return sHeight;
    }

    public void setsHeight(int sHeight) {
        this.sHeight = sHeight;
    }

    public int getsWidth() {
        return sWidth;
    }

    public void setsWidth(int sWidth) {
        this.sWidth = sWidth;
    }

    @Override
    public ActivitiesElementType getType() {
        return ActivitiesElementType.CHARTLET;
    }

    /**
     * Chartlets have no popup timing, so these timing getters return 0 and the matching setters
     * ignore their argument.
     */
    @Override
    public long getShowTime() {
        return 0;
    }

    @Override
    public long getDelayTime() {
        return 0;
    }

    @Override
    public long getStepTime() {
        return 0;
    }

    /**
     * Returns an empty string rather than null, so the group of a chartlet is never null.
     */
    @Override
    public String getGroup() {
        return "";
    }

    @Override
    public long getNextDelayTime() {
        return 0;
    }

    @Override
    public void setNextDelayTime(long nextDelayTime) {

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
    public int getPageHashcode() {
        return pageHashcode;
    }

    @Override
    public long getCountDownLeftTime() {
        return 0;
    }

    @Override
    public void setCountDownLeftTime(long countDownLeftTime) {

    }

    @Override
    public int getDailyTimes() {
        return 0;
    }

    /**
     * Always reports valid, and invalid() below does nothing, so a chartlet cannot be switched off
     * through these calls.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void invalid() {

    }

    /**
     * Lists every field for logging, including the fixed CHARTLET type and pageHashcode.
     */
    @Override
    public String toString() {
        return "ChartletActivitiesBean" + ":" + "{" +
               "type : " + getType() +
               ", eventName : " + eventName +
               ", startTime : " + startTime +
               ", endTime : " + endTime +
               ", url : " + url +
               ", position : " + position +
               ", single : " + single +
               ", sort : " + sort +
               ", sHeight : " + sHeight +
               ", sWidth : " + sWidth +
               ", pageClass : " + pageClass +
               ", dataSource : " + dataSource +
               ", pageHashcode : " + pageHashcode +
               "}";
    }

    /**
     * A negative result means this bean sorts first. Single beats unlimited: a single this against
     * an unlimited other gives -1, and the reverse gives 1. When both are in the same group, the
     * result is other.sort minus this.sort, so this.sort 5 against other.sort 3 gives -2 and the
     * higher sort goes first. A non-chartlet argument gives 0.
     */
    @Override
    public int compareTo(@NonNull ActivitiesBean o) {
        if (o instanceof ChartletActivitiesBean) {
            ChartletActivitiesBean bean = (ChartletActivitiesBean) o;
            return single ? (bean.isSingle()? bean.sort - sort : -1) : (bean.isSingle()? 1 : bean.sort - sort);
        }
        return 0;
    }

    /**
     * Compares the times, flags, sort, sizes and the five reference fields but not pageHashcode,
     * so the same chartlet on two instances of one page counts as equal; eventName, url, position,
     * pageClass and dataSource on this bean must be non-null, or a NullPointerException is thrown.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChartletActivitiesBean that = (ChartletActivitiesBean) o;

        return startTime == that.startTime &&
               endTime == that.endTime &&
               single == that.single &&
               sort == that.sort &&
               sHeight == that.sHeight &&
               sWidth == that.sWidth &&
               eventName.equals(that.eventName) &&
               url.equals(that.url) &&
               position.equals(that.position) &&
               pageClass.equals(that.pageClass) &&
               dataSource.equals(that.dataSource);
    }

    /**
     * Source-retained string set for lint checks on position values; it has no effect at runtime.
     */
    @StringDef(value = {POSITION_INDEX_RIGHT_BOTTOM,
                        POSITION_ROOM_BOTTOM_MID,
                        POSITION_ROOM_BOTTOM_MID_2,
                        POSITION_ROOM_RIGHT_TOP,
                        POSITION_ROOM_RIGHT_BOTTOM,
                        POSITION_ROOM_FREE,
                        POSITION_ROOM_RIGHT_BOTTOM_2,
                        POSITION_ROOM_LEFT_TOP}
               )
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position{}



    /**
     * The same kind of lint-only set for data source tags, listing the three constants inherited
     * from ActivitiesBean.
     */
    @StringDef(value = {DATA_SOURCE_HTTP,
            DATA_SOURCE_SOCKET_320,
            DATA_SOURCE_SOCKET_322}
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataSource{}

    /*room_free：房间自由定制，room_mid_bottom:每个分类房间底部，room_right_top:每个分类房间右上角，room_right_bottom: 每个分类房间右下角，
     * index_right_bottom:首页右下角(所有房间都有)，room_mid_bottom_2:房间底部(上MC)，
     * room_right_bottom_2:房间右下角(上MC)，room_left_top:房间左上角(上MC)*/

    public static final String POSITION_INDEX_RIGHT_BOTTOM = "index_right_bottom";//首页右下角(所有房间都有)

    public static final String POSITION_ROOM_FREE = "room_free";//房间自由定制
    public static final String POSITION_ROOM_BOTTOM_MID = "room_mid_bottom";//每个分类房间底部
    public static final String POSITION_ROOM_RIGHT_TOP = "room_right_top";//每个分类房间右上角
    public static final String POSITION_ROOM_RIGHT_BOTTOM = "room_right_bottom";//每个分类房间右下角


    public static final String POSITION_ROOM_RIGHT_BOTTOM_2 = "room_right_bottom_2";//房间右下角(上MC)
    public static final String POSITION_ROOM_LEFT_TOP = "room_left_top";//房间左上角(上MC)
    public static final String POSITION_ROOM_BOTTOM_MID_2 = "room_mid_bottom_2";//房间底部(上MC)

}
