/*
 * Gson target for the activities response. The top level holds an init flag and a PopChtBean,
 * which in turn lists popup items, chartlet items, carousel settings and group counts. Unless
 * @SerializedName renames a field, Gson reads each field from the JSON key of the same name, so
 * renaming a field leaves it unset without any error. Times, sizes, flags and counts mostly arrive
 * as strings and are converted later; for example, ChartletActivitiesBean parses a ChartletItem's
 * times and sizes. Every class here is serializable and holds data only.
 */
package cn.v6.suer.ads.event.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Json解析对象
 */

@SuppressWarnings("unused")
public class GetActivitiesBean implements Serializable {
    /**
     * Fixed serialization version for the outer class; the nested classes declare none, so their
     * versions are computed from their structure.
     */
    private static final long serialVersionUID = 0x01L;//序列号版本
    /**
     * Null when the response has no pop_cht key, so the result of getPop_cht must be checked for
     * null.
     */
    private PopChtBean pop_cht;//活动实体类
    /**
     * Read from the top-level init key, separate from the init inside pop_cht.
     */
    private int init;

    public PopChtBean getPop_cht() {
        return pop_cht;
    }

    public void setPop_cht(PopChtBean pop_cht) {
        this.pop_cht = pop_cht;
    }

    public int getInit() {
        return init;
    }

    public void setInit(int init) {
        this.init = init;
    }

    @Override
    public String toString() {
        return "GetActivitiesBean" + ":" + "{" +
               "pop_cht : " + pop_cht  +
                ", init : " + init +
               "}";
    }

    /**
     * One chartlet entry as received; stm and etm must hold whole numbers and sH and sW integers,
     * because ChartletActivitiesBean parses them and fails on anything else.
     */
    public static class ChartletItem implements Serializable {
        private String eventname; //事件名
        private String stm; //开始时间
        private String etm; //结束时间
        /**
         * Higher values are placed ahead of lower ones by ChartletActivitiesBean.compareTo.
         */
        private int sort; //置顶排序
        /**
         * Field name is spelled signle, and Gson matches the JSON key by that exact name.
         */
        private int signle; //是否静态贴图 0：单次，1:无限次
        private String url; //h5活动地址
        private String position; //底部或右下角的位置

        /**
         * Kept as strings in the JSON; Integer.parseInt in ChartletActivitiesBean turns them into
         * the bean's height and width.
         */
        private String sH; //0:高度
        private String sW; //0:宽度

        /**
         * A chartlet carries its role here directly, whereas a popup carries a role in each of its
         * Condition entries.
         */
        private String role; //角色：all(全體角色都通知),user(看客),anchor(主播)
        /**
         * Template codes arrive as a list of strings, so they have to be compared as text.
         */
        private ArrayList<String> tpltype; //模板类型:0每个分类房间底部、1每个分类房间右上角、2首页右下角、3首页左上角、4房间左上角、
        //房间右下角、
        //5房间底部、6每个分类房间右下角、7房间自由定制

        private HashMap<String, String> client;//活动设备号 client=3的表示安卓
        /**
         * A map of string lists, the same shape as in ActivitiesPopResetBean and PopupItem.
         */
        private HashMap<String, ArrayList<String>> channel;//控制渠道号
        @SerializedName("app_name")
        private HashMap<String, ArrayList<String>> appName;//是否过滤渠道
        public String getEventname() {
            return eventname;
        }

        public void setEventname(String eventname) {
            this.eventname = eventname;
        }

        public String getStm() {
            return stm;
        }

        public void setStm(String stm) {
            this.stm = stm;
        }

        public String getEtm() {
            return etm;
        }

        public void setEtm(String etm) {
            this.etm = etm;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Returns 0 for a single chartlet and 1 for an unlimited one; ChartletActivitiesBean tests
         * only for 0, so any other number counts as unlimited.
         */
        public int getSignle() {
            return signle;
        }

        public void setSignle(int signle) {
            this.signle = signle;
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

        public String getsH() {
            return sH;
        }

        public void setsH(String sH) {
            this.sH = sH;
        }

        public String getsW() {
            return sW;
        }

        public void setsW(String sW) {
            this.sW = sW;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public ArrayList<String> getTpltype() {
            return tpltype;
        }

        public void setTpltype(ArrayList<String> tpltype) {
            this.tpltype = tpltype;
        }

        public HashMap<String, String> getClient() {
            return client;
        }

        public void setClient(HashMap<String, String> client) {
            this.client = client;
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
         * Log format that prints the raw strings, so unparsed times and sizes show exactly as
         * received.
         */
        @Override
        public String toString() {
            return "{" +
                   "eventname : " + eventname +
                   " ,stm : " + stm +
                   " ,etm : " + etm +
                   " ,sort : " + sort +
                   " ,signle : " + signle +
                   " ,url : " + url +
                   " ,position : " + position +
                   " ,sH : " + sH +
                   " ,sW : " + sW +
                   " ,role : " + role +
                   " ,tpltype : " + tpltype +
                   " ,client : " + client +
                   " ,channel : " + channel +
                   " ,appName : " + appName +
                   "}";
        }
    }

    /**
     * Container for the pop_cht object; any list or map missing from the JSON stays null rather
     * than empty, so the result of each getter needs a null check.
     */
    @SuppressWarnings("unused")
    public static class PopChtBean implements Serializable {
        private List<PopupItem> popup;
        private List<ChartletItem> chartlet;
        /**
         * Kept as plain strings; nothing in this class interprets them.
         */
        private ArrayList<String> suspend;
        /**
         * Carousel settings, each naming a position string and a switch interval.
         */
        private ArrayList<ChartletCarouselConfig> chartlet_sec;
        private int init;
        /**
         * Has a getter but no setter, so only Gson's reflective field access fills it; values are
         * boxed Integer, and a lookup of an absent key returns null.
         */
        private HashMap<String, Integer> group_pop_num;
        /**
         * The field and its accessors keep the spelling room_ch_balck, which is also the JSON key
         * that Gson reads.
         */
        private ArrayList<String> room_ch_balck;

        public List<PopupItem> getPopup() {
            return popup;
        }

        public void setPopup(List<PopupItem> popup) {
            this.popup = popup;
        }

        public List<ChartletItem> getChartlet() {
            return chartlet;
        }

        public void setChartlet(List<ChartletItem> chartlet) {
            this.chartlet = chartlet;
        }

        public ArrayList<String> getSuspend() {
            return suspend;
        }

        public void setSuspend(ArrayList<String> suspend) {
            this.suspend = suspend;
        }

        public ArrayList<ChartletCarouselConfig> getChartlet_sec() {
            return chartlet_sec;
        }

        public void setChartlet_sec(ArrayList<ChartletCarouselConfig> chartlet_sec) {
            this.chartlet_sec = chartlet_sec;
        }

        public int getInit() {
            return init;
        }

        public void setInit(int init) {
            this.init = init;
        }

        public HashMap<String, Integer> getGroup_pop_num() {
            return group_pop_num;
        }

        public ArrayList<String> getRoom_ch_balck() {
            return room_ch_balck;
        }

        public void setRoom_ch_balck(ArrayList<String> room_ch_balck) {
            this.room_ch_balck = room_ch_balck;
        }

        /**
         * Delegates to the item toString methods for the popup and chartlet entries.
         */
        @Override
        public String toString() {
            return "PopChtBean{" +
                   "init=" + init +
                   ", group_pop_num=" + group_pop_num +
                   ", suspend=" + suspend +
                   ", chartlet_sec=" + chartlet_sec +
                   ", room_ch_balck=" + room_ch_balck +
                   ", popup=" + popup +
                   ", chartlet=" + chartlet +
                   '}';
        }
    }

	/**
	 * 弹窗对象
	 */
	public static class PopupItem implements Serializable {
        private String eventname; //事件名
        /**
         * stm and etm stay strings here, and nothing in this class checks that they are numeric.
         */
        private String stm; //开始时间
        private String etm; //结束时间
        /**
         * ChartletItem has no group field, and ChartletActivitiesBean reports an empty group.
         */
        private String group; //分组名

        private String url; //跳转地址

        private String poptype;// 0: 可关闭，1:不可关闭且无关闭按钮
        /**
         * The daily exposure count arrives as a string; Gson reads it from the key dayliy_times,
         * spelled as the field is.
         */
        private String dayliy_times;//每日曝光次数

        /**
         * Display conditions per page; each Condition carries its own delay, show and step times
         * and its own role, so one popup can behave differently on different pages.
         */
        private List<Condition> con;//新接口 页面展示条件

        private HashMap<String, String> client;//活动设备号 client=3的表示安卓
        private HashMap<String, ArrayList<String>> channel;//控制渠道号
        @SerializedName("app_name")
        private HashMap<String, ArrayList<String>> appName;//是否过滤渠道

        public String getEventname() {
            return eventname;
        }

        public void setEventname(String eventname) {
            this.eventname = eventname;
        }

        public String getStm() {
            return stm;
        }

        public void setStm(String stm) {
            this.stm = stm;
        }

        public String getEtm() {
            return etm;
        }

        public void setEtm(String etm) {
            this.etm = etm;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPoptype() {
            return poptype;
        }

        public void setPoptype(String poptype) {
            this.poptype = poptype;
        }

        public String getDayliy_times() {
            return dayliy_times;
        }

        public void setDayliy_times(String dayliy_times) {
            this.dayliy_times = dayliy_times;
        }

        public List<Condition> getCon() {
            return con;
        }

        public void setCon(List<Condition> con) {
            this.con = con;
        }

        public HashMap<String, String> getClient() {
            return client;
        }

        public void setClient(HashMap<String, String> client) {
            this.client = client;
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

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        /**
         * The poptype value is printed under the label position.
         */
        @Override
        public String toString() {
            return "{" +
                   "eventname : " + eventname +
                   " ,stm ： " + stm +
                   " ,etm : " + etm +
                   " ,url : " + url +
                   " ,position : " + poptype +
                   " ,dayliy_times : " + dayliy_times +
                   " ,con : " + con +
                   " ,client : " + client +
                   " ,channel : " + channel +
                   " ,appName : " + appName +
                   "}";
        }
    }
	/**
	 * 后台页面展示条件声明类
	 */

	public static class Condition implements Serializable {
        /**
         * Constants for the three role strings; the role field is a plain String, so nothing
         * enforces that it holds one of them.
         */
        public static final String ROLE_USER = "user";              // 看客
        public static final String ROLE_ANCHOR = "anchor";          // 主播
        public static final String ROLE_ALL = "all";                // 看客 + 主播
		private String page;//页面名称
		/**
		 * delay_tm, show_tm and step_tm are strings, and any unit handling or numeric parsing
		 * happens outside this class.
		 */
		private String delay_tm;//广告延时播放时间
		private String show_tm;//广告显示时间 (n秒)
		private String step_tm;//设置每次弹窗间隔时间
        private String role; //角色：user(看客), anchor(主播), all(看客 + 主播)
        /**
         * tpltype has no setter, so it is filled only through Gson's reflective access.
         */
        private ArrayList<String> tpltype; // 模板类型:0每个分类房间底部、1每个分类房间右上角、2首页右下角、3首页左上角、4房间-移动后-左上角、
        //5房间-移动前右下角、6房间左下角、7房间自由定制、8房间右下角和左上角两处
		public String getPage() {
			return page;
		}

		public void setPage(String page) {
			this.page = page;
		}

		public String getDelay_tm() {
			return delay_tm;
		}

		public void setDelay_tm(String delay_tm) {
			this.delay_tm = delay_tm;
		}

		public String getShow_tm() {
			return show_tm;
		}

		public void setShow_tm(String show_tm) {
			this.show_tm = show_tm;
		}

		public String getStep_tm() {
			return step_tm;
		}

		public void setStep_tm(String step_tm) {
			this.step_tm = step_tm;
		}

        /**
         * Read from the role key; a missing key leaves it null.
         */
        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public ArrayList<String> getTpltype() {
            return tpltype;
        }

        @Override
		public String toString() {
			return "{" +
					"page : " + page +
					" ,delay_tm : " + delay_tm +
					" ,show_tm : " + show_tm +
					" ,step_tm : " + step_tm +
                    " ,role : " + role +
                    " ,tpltype : " + tpltype +
					"}";
		}

	}

    /**
     * 贴图广告跑马灯对象
     */

    public static class ChartletCarouselConfig implements Serializable {
        /**
         * The short JSON keys p and s map onto the readable field names position and second.
         */
        @SerializedName("p")
        private String position; // 位置：room_left_top，room_mid_bottom，room_right_top，index_right_bottom，room_left_top_2，room_right_bottom_2，room_mid_bottom_2，room_right_bottom
        /**
         * The interval arrives as a string and must be parsed before it can be used as a number.
         */
        @SerializedName("s")
        private String second; //轮播图片切换时间间隔

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getSecond() {
            return second;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        @Override
        public String toString() {
            return "ChartletConfig{" +
                    "position='" + position + '\'' +
                    ", second='" + second + '\'' +
                    '}';
        }
    }

}
