package cn.v6.giftbox.bean;

/**
 * Reply of the inspiration text request; callers use it only as a type.
 */
public class GiftInspirationTextBean {
}
