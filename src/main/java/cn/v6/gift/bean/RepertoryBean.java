package cn.v6.gift.bean;

/**
 * One stock (repertory) gift of the user: the gift id with its count, expiry and exchange count,
 * as received (strings).
 */
public class RepertoryBean {
    /**
     * All values are kept as received strings. Callers convert counts and times themselves.
     */
    private final String giftID;
    private final String gifTotal;
    private final String extm;
    private final String exnum;

    /**
     * Nothing is checked here. Null strings are stored as given.
     */
    public RepertoryBean(String giftID, String gifTotal, String extm, String exnum) {
        this.giftID = giftID;
        this.gifTotal = gifTotal;
        this.extm = extm;
        this.exnum = exnum;
    }

    public String getGiftID() {
        return giftID;
    }

    public String getGifTotal() {
        return gifTotal;
    }

    public String getExtm() {
        return extm;
    }

    public String getExnum() {
        return exnum;
    }

    @Override
    public String toString() {
        return "RepertoryBean{giftID='" + giftID + "', gifTotal='" + gifTotal + "', extm='" + extm + "', exnum='" + exnum + "'}";
    }
}
