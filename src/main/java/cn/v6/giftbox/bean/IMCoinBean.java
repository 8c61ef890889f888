/*
 * Plain holder for three int balance counts, with getters, setters and a toString that prints all
 * three.
 */
package cn.v6.giftbox.bean;

public class IMCoinBean {

    /**
     * Stored as an int, so a count above 2147483647 cannot be held, unlike the long fields of
     * CoinChangeMsgBean.
     */
    private int coin6;
    private int wealth;
    private int totalConchNum;


    public int getCoin6() {
        return coin6;
    }

    public void setCoin6(int coin6) {
        this.coin6 = coin6;
    }

    public int getWealth() {
        return wealth;
    }

    public void setWealth(int wealth) {
        this.wealth = wealth;
    }

    public int getTotalConchNum() {
        return totalConchNum;
    }

    public void setTotalConchNum(int totalConchNum) {
        this.totalConchNum = totalConchNum;
    }

    @Override
    public String toString() {
        return "IMCoinBean{" +
                "coin6=" + coin6 +
                ", wealth=" + wealth +
                ", totalConchNum=" + totalConchNum +
                '}';
    }
}
