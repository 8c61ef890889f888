/*
 * Entry for the gift reward layer, kept in public mutable fields: giver and receiver uids and
 * names, gift id, name, count and url, grade values, serial-send data, timestamps and display
 * flags. equals and hashCode both use only grade, fromUid, toUid, giftId, giftNum, serialId and
 * tm. Entries that differ just in serialNum, names, showTime or flags therefore count as equal,
 * which GiftLayerUtillCallBack uses to match items.
 */
package cn.v6.gift.bean;

/**
 * 类描述：礼物奖励 组件实体bean
 */
public class GiftLayerData implements Cloneable {
    /**
     * Changing any field that equals or hashCode uses while the object sits in a hash-based
     * collection leaves it filed under its old hash.
     */
    public int grade;
    public boolean isSerial;
    public String fromUid;
    public String toUid;
    public String giftId;
    public String giftNum;
    public String fromName;
    public String giftName;
    public int numGrade;
    public String giftUrl;
    public String toName;
    public int serialNum;
    public long serialId;
    public long tm;
    public long showTime;//差值时间
    public boolean cancelable;

    /**
     * Shallow copy returned as Object, so callers must cast; all fields are primitives or Strings,
     * so the copy is independent.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        // Comparing exact classes means a subclass instance never equals a plain GiftLayerData.
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        GiftLayerData that = (GiftLayerData) o;
        if (grade != that.grade){
            return false;
        }
        if (serialId != that.serialId){
            return false;
        }
        if (tm != that.tm){
            return false;
        }
        if (fromUid != null ? !fromUid.equals(that.fromUid) : that.fromUid != null){
            return false;
        }
        if (toUid != null ? !toUid.equals(that.toUid) : that.toUid != null){
            return false;
        }
        if (giftId != null ? !giftId.equals(that.giftId) : that.giftId != null){
            return false;
        }
        return giftNum != null ? giftNum.equals(that.giftNum) : that.giftNum == null;
    }

    @Override
    public int hashCode() {
        int result = grade;
        result = 31 * result + (fromUid != null ? fromUid.hashCode() : 0);
        result = 31 * result + (toUid != null ? toUid.hashCode() : 0);
        result = 31 * result + (giftId != null ? giftId.hashCode() : 0);
        result = 31 * result + (giftNum != null ? giftNum.hashCode() : 0);
        // Folds the long into an int by XOR of its two halves: serialId 0x100000005 gives 1 ^ 5 =
        // 4.
        result = 31 * result + (int) (serialId ^ (serialId >>> 32));
        result = 31 * result + (int) (tm ^ (tm >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "GiftLayerData{" +
                "grade=" + grade +
                ", isSerial=" + isSerial +
                ", fromUid='" + fromUid + '\'' +
                ", toUid='" + toUid + '\'' +
                ", giftId='" + giftId + '\'' +
                ", giftNum='" + giftNum + '\'' +
                ", fromName='" + fromName + '\'' +
                ", giftName='" + giftName + '\'' +
                ", numGrade=" + numGrade +
                ", giftUrl='" + giftUrl + '\'' +
                ", toName='" + toName + '\'' +
                ", serialNum=" + serialNum +
                ", serialId=" + serialId +
                ", tm=" + tm +
                ", showTime=" + showTime +
                ", cancelable=" + cancelable +
                '}';
    }
}
