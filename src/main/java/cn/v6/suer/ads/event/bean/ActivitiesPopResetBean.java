/*
 * Gson-mapped payload describing a popup activity: its name, URL, display mode, close behaviour,
 * display time, and its client, channel and app-name filters. Every field is a string or a map of
 * strings, so numeric flags such as show and popType arrive unparsed and have to be compared as
 * text. The class only holds data, and its getters and setters pass values straight through.
 */
package cn.v6.suer.ads.event.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivitiesPopResetBean implements Serializable{
    /**
     * Kept as a String so it can be compared directly with the String values of the client map.
     */
    public static final String client_android = "3";
    /**
     * Fixed here so that Java serialization does not derive a version from the field layout.
     */
    private static final long serialVersionUID = 0x01L;//序列号版本

    private String eventname; //活动名字
    private String show; //1:无限次，0：单次
    private String url; //h5活动地址
    private String popType;// 0: 可关闭，1:不可关闭且无关闭按钮
    private String show_tm;//弹窗时间
    private String initPopEvent;//首页抛出类型

    private HashMap<String, ArrayList<String>> channel;//渠道
    /**
     * Maps the JSON key app_name onto the camel-case field; without this, Gson would look for a
     * key named appName.
     */
    @SerializedName("app_name")
    private HashMap<String, ArrayList<String>> appName;//是否过滤渠道
    private Map<String, String > client;//活动设备号 client=3的表示安卓
	public ActivitiesPopResetBean() {
    }
    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getShow_tm() {
        return show_tm;
    }

    public void setShow_tm(String show_tm) {
        this.show_tm = show_tm;
    }

    public String getInitPopEvent() {
        return initPopEvent;
    }

    public void setInitPopEvent(String initPopEvent) {
        this.initPopEvent = initPopEvent;
    }


    public Map<String, String> getClient() {
        return client;
    }

    public void setClient(Map<String, String> client) {
        this.client = client;
    }

    public String getPopType() {
        return popType;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    public HashMap<String, ArrayList<String>> getChannel() {
        return channel;
    }

    public void setChannel(HashMap<String, ArrayList<String>> channel) {
        this.channel = channel;
    }

    public HashMap<String, ArrayList<String>> getAppName() {
        return appName;
    }

    public void setAppName(HashMap<String, ArrayList<String>> appName) {
        this.appName = appName;
    }

    /**
     * Used for logging; the map fields print through HashMap.toString, and null fields print as
     * the text null.
     */
    @Override
    public String toString() {
        return "ActivitiesPopResetBean : {" +
               "eventName : " + eventname +
               " , show : " + show +
               " , url : " + url +
               " , popType : " + popType +
               " , show_tm : " + show_tm +
               " , initPopEvent : " + initPopEvent +
               " , client : " + client +
               " , channel : " + channel +
               " , appName : " + appName +
               "}";

    }
}
