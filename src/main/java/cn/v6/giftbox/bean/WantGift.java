/*
 * Holds a gift id, two int positions (typePos, giftPos) and a cid string, all set by the
 * constructor. The coordinate flag is left to callers and starts false, and toString prints all
 * five fields for logging.
 */
package cn.v6.giftbox.bean;

public class WantGift {

    public WantGift(String giftId, int typePos, int giftPos, String cid) {
        this.giftId = giftId;
        this.typePos = typePos;
        this.giftPos = giftPos;
        this.cid = cid;
    }

    public String giftId;
    public int typePos;
    public int giftPos;

    public String cid;
    public boolean coordinate;//是否附带坐标

    @Override
    public String toString() {
        return "WantGift{" +
                "giftId='" + giftId + '\'' +
                ", typePos=" + typePos +
                ", giftPos=" + giftPos +
                ", cid='" + cid + '\'' +
                ", coordinate=" + coordinate +
                '}';
    }
}
