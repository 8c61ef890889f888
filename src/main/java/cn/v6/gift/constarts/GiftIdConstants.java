/*
 * Gift and action ids as strings, plus two fixed id lists and a balloon id list that is set at
 * runtime. FIREWORKS_IDS and NOBLE_IDS are unmodifiable views built once when the class loads.
 * BALLON_IDS is a public mutable field read by isBallonGift, so balloon detection depends on
 * whatever list was last assigned to it.
 */
package cn.v6.gift.constarts;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GiftIdConstants {

    public static final String ID_WELCOME_GIFT = "108";    //欢迎礼物
    public static final String ID_AUTHENTICATE_1054 = "1054";    //认证礼物
    public static final String ID_MOBILE_STAR = "463";    //手机灵动
    public static final String ID_GIFT_FIRE = "1736";    //吹响号角
    public static final String FANS_CARD_GIFTID = "8698";   //贵族勋章
    public static final String ID_CHANGZHANG_GIFT = "379";//长枪短炮
    public static final String ID_OFFICE_ANNOUNCE = "1711";//官方公告
    /**
     * These ids begin with the same "1711" digits as ID_OFFICE_ANNOUNCE but are distinct strings,
     * so an equality check must name each one.
     */
    public static final String ID_OFFICE_ANNOUNCE_2 = "171100002";//官方公告
    public static final String ID_OFFICE_ANNOUNCE_3 = "171100003";//官方公告
    public static final String ID_OFFICE_ANNOUNCE_4 = "171100004";//官方公告
    public static final String ID_SHOUT_1519 = "1519";  //1519礼物
    public static final String ID_LIGHT_STICK = "5037";  //荧光棒

    public static final String ID_BIRTHDAY_GIFT = "539";  //生日

    public static final String ID_BIG_FIREWORKS = "99";  //大烟花
    public static final String ID_SMALL_FIREWORKS = "98";  //小烟花
    public static final String ID_SUPER_FIREWORKS = "430";  //超级烟花

    /**
     * 爱情告白气球礼物
     */
    public static final String ID_CONFESSION_BALLOON = "1133";
    public static final String ID_CONFESSION_BALLOON2 = "2032";
    public static final String ID_CONFESSION_BALLOON3 = "1998";
    public static final String ID_CONFESSION_BALLOON_STOCK_REBATE2 = "1855";
    /**
     * Unlike its neighbours, this value is an action name, not a numeric id.
     */
    public static final String ID_CONFESSION_BALLOON_OPER_ID = "ACTION_SEND_BALLOON";
    public static final String ID_CONFESSION_BALLOON_REBATE = "1339";
    public static final String ID_CONFESSION_BALLOON_REBATE2 = "2085";

    /**
     * 扭蛋礼物
     */
    public static final String ID_SHELLS = "1563";
    public static final String ID_MULTI_TRUTH = "5102";
    public static final String ID_MULTI_DARE = "5103";

    /**
     * The order is small, big, super. Arrays.asList keeps the array order, and the unmodifiable
     * wrapper throws UnsupportedOperationException on add or remove.
     */
    private static final String[] fireworksIdArray = {ID_SMALL_FIREWORKS, ID_BIG_FIREWORKS, ID_SUPER_FIREWORKS};
    public static final List<String> FIREWORKS_IDS = Collections.unmodifiableList(Arrays.asList(fireworksIdArray));

    /**
     * 免费礼物
     */
    private static final String[] nobleIdArray = {GiftIdConstants.ID_FALL_IN_LOVE_AT_FIRST_SIGHT, GiftIdConstants.ID_I_LOVE_YOU, GiftIdConstants.ID_TURN_OVER_A_SIGN};
    /**
     * The three ids are declared further down, but they are compile-time String constants, so Java
     * inlines their values here and the list holds "833", "834" and "835" rather than nulls.
     */
    public static final List<String> NOBLE_IDS = Collections.unmodifiableList(Arrays.asList(nobleIdArray));
    /**
     * 一见钟情
     */
    public static final String ID_FALL_IN_LOVE_AT_FIRST_SIGHT = "833";
    /**
     * 我爱你
     */
    public static final String ID_I_LOVE_YOU = "834";
    /**
     * 翻牌子
     */
    public static final String ID_TURN_OVER_A_SIGN = "835";

    public static final String ID_MARRY_599000001="599000001";   //认证结婚成功
    public static final String ID_MARRY_599000002="599000002";   //认证离婚成功
    public static final String ID_CENTURY_WEDDING = "599";//世纪婚礼
    public static final String ID_GIFT_LOVE = "1419";//爱在V6
    public static final String ID_LOVE_77 = "557";      //7:7爱情宣言

    /**
     * A negative id, so it cannot equal any of the positive gift ids listed here.
     */
    public static final String ID_RED_PACKET = "-1001";     //抢红包

    public static final String ID_HEAD_LINE_GIFT = "536";//头条礼物
    public static final String FANS_CARD_OPEN_AUTO_RENEWAL_GIFTID = "1535";

    public static final String ID_5006_GIFT = "5006";

    public static final String ID_1098_GIFT = "1098";    //指尖绽放
    public static final String ID_1108_GIFT = "1108";    //510礼物
    public static final String ID_2098_GIFT = "2098";    //擂台礼物
    /**
     * 气球礼物ID列表，不在列表中的礼物不视为气球礼物
     */
    public static List<String> BALLON_IDS = null;

    /**
     * Returns false while BALLON_IDS is null. Otherwise membership uses String equality, so "1133"
     * matches only "1133" and not " 1133".
     */
    public static boolean isBallonGift(String id) {
        return BALLON_IDS != null && BALLON_IDS.contains(id);
    }
}
