/*
 * Holds log tag constants for the gift modules; the private constructor stops the class from being
 * instantiated.
 */
package cn.v6.gift.giftutils;

public class GLog {

    public static final String SOCKET = "giftSocket";
    public static final String TYPE_STATIC = "giftStatic";
    public static final String TYPE_DYNAMIC = "giftDynamic";
    public static final String TYPE_LAYER = "giftLayer";
    public static final String TYPE_UPGRADE = "giftBoxUpgrade";
    public static final String TYPE_COVER = "giftCover";
    public static final String CONFIG = "giftConfig";

    private GLog() {
    }
}
