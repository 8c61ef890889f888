/*
 * String codes shared by gift code: gift type values "1" to "11", category ids "12" to "17", the
 * folder name and key for H5 gift files, a "[gift]" marker, property tags for guard and stock
 * gifts, and a log tag. All fields are static final, so the class only serves as a namespace.
 */
package cn.v6.gift.constarts;

public class GiftConstants {
    /**
     * 普通礼物
     */
    public static final String GTYPE_ORDINARY = "1";
    /**
     * 礼物闪
     */
    public static final String GTYPE_SHINE = "2";
    /**
     * H5礼物
     */
    public static final String GTYPE_H5 = "3";
    /**
     * H5独有礼物
     */
    public static final String GTYPE_H5_EXCLUSIVE = "4";
    /**
     * 表情礼物
     */
    public static final String GTYPE_FACE = "5";
    /**
     * 语音礼物
     */
    public static final String GTYPE_VOICE = "6";


    /**
     * lottie礼物
     */
    public static final String GTYPE_LOTTIE = "7";

    /**
     * 自定义礼物依托于SVGA
     */
    public static final String GTYPE_SVGA = "8";

    /**
     * MP4礼物
     */
    public static final String GTYPE_MP4 = "9";

    /**
     * vap礼物
     */
    public static final String GTYPE_VAP = "10";

    /**
     * vapx礼物
     */
    public static final String GTYPE_VAPX = "11";

    /**
     * 其它礼物
     */
    public static final String CID_OTHER = "12";

    /**
     * 特殊房间礼物
     */
    public static final String CID_SPECIALROOM = "13";

    /**
     * 活动礼物
     */
    public static final String CID_ACTIVITY = "14";

    /**
     * 经典礼物
     */
    public static final String CID_CLASSICAL = "15";

    /**
     * 周星钻
     */
    public static final String CID_WEEK_STAR = "16";

    /**
     * 可兑换贝壳礼物
     */
    public static final String CID_SHELL = "17";

    /**
     * h5礼物文件夹
     */
    public static final String H5_FILE = "h5gift";
    /**
     * h5礼物key
     */
    public static final String H5_KEY = "h5key";

    public static final String GIFT = "[gift]";
    /**
     * These tags reuse the strings of GTYPE_VAP and GTYPE_VAPX ("10" and "11"), so the value alone
     * does not tell them apart; compare it against the field that fits the property being read.
     */
    public static final String GUARD_GIFT_TAG = "10";   //守护礼物的属性
    public static final String REPERTORY_GIFT_TAG = "11";   //库存礼物的属性

    public static final String TAG = "GiftConstants";
}
