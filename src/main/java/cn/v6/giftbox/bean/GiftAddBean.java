package cn.v6.giftbox.bean;

/**
 * Content of a gift add message; callers use it only as a type.
 */
public class GiftAddBean {
}
