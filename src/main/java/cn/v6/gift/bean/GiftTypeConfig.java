/*
 * Gift category entry of cid and title; toString prints a null field as 'null'.
 */
package cn.v6.gift.bean;

/**
 * 礼物分类
 */
public class GiftTypeConfig {
    public String cid;
    public String title;

    @Override
    public String toString() {
        return "GiftTypeConfig{" +
                "cid='" + cid + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
