/*
 * Bus message holding two pairs of balance figures, coin6 with six_coin and wealth with
 * six_wealth. Each figure is a long and is set on its own through plain accessors, and toString
 * prints all four.
 */
package cn.v6.giftbox.bean;

import com.common.bus.BaseMsg;

public class CoinChangeMsgBean extends BaseMsg {

    /**
     * coin6 : 398377
     * wealth : 400492
     * six_coin : 398377
     * six_wealth: 400492
     */

    private long coin6;
    /**
     * The long type holds values beyond the int range, unlike the int fields of IMCoinBean. No
     * setter keeps a pair in step with its twin, so the two can differ.
     */
    private long wealth;
    private long six_coin;
    private long six_wealth;

    public long getCoin6() {
        return coin6;
    }

    public void setCoin6(long coin6) {
        this.coin6 = coin6;
    }

    public long getWealth() {
        return wealth;
    }

    public void setWealth(long wealth) {
        this.wealth = wealth;
    }

    public long getSix_coin() {
        return six_coin;
    }

    public void setSix_coin(long six_coin) {
        this.six_coin = six_coin;
    }

    public long getSix_wealth() {
        return six_wealth;
    }

    public void setSix_wealth(long six_wealth) {
        this.six_wealth = six_wealth;
    }

    @Override
    public String toString() {
        return "CoinChangeMsgBean{" +
                "coin6=" + coin6 +
                ", wealth=" + wealth +
                ", six_coin=" + six_coin +
                ", six_wealth=" + six_wealth +
                '}';
    }
}
