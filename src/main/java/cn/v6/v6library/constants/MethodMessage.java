/*
 * String keys in public static fields that are not final, so any code can reassign them.
 */
package cn.v6.v6library.constants;

public class MethodMessage {
    //登出
    public static String LOGOUT_MESSAGE = "logout_message";
    //礼物控制
    public static String HIDE_GIFT_BOX = "hide_gift_box";
    public static String TOAST_MESSAGE = "toast_message";
}
