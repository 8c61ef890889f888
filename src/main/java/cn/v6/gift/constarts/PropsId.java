/*
 * Integer ids for props such as memberships, colored cards, white and black lists and three guard
 * tiers. The class is deprecated, and its private constructor means it only holds constants.
 */
package cn.v6.gift.constarts;

@Deprecated
public class PropsId {

    //不可实例化
    private PropsId() {
    }

    /**
     * 超级会员
     */
    public static final int ID_SUPER_VIP = 7104;
    /**
     * 普通会员
     */
    public static final int ID_VIP = 7105;

    public static final int ID_GREEN_CARD = 7559;

    public static final int ID_YELLOW_CARD = 7859;

    public static final int ID_CRYSTAL_CARD = 8662;

    /**
     * 白名单ID
     */
    public static final int ID_WHITE_CARD = 8649;

    /**
     * 黑名
     */
    public static final int ID_BALCK_CARD = 8648;

    /**
     * 白金守护ID
     */
    public static final int ID_SILVER_GUARD = 7569;

    /**
     * 黄金守护ID
     */
    public static final int ID_GOLD_GUARD = 7570;

    /**
     * 钻石守护ID
     */
    public static final int ID_DIAMOND_GUARD = 8667;

}
