package cn.v6.gift.bean;

/**
 * extm	String	如果是实物类别 客户端加入30秒撤销礼物
 */
public class GiftStockBean {
    /**
     * Counts and time are kept as strings as received; callers must parse them.
     */
    public String num;
    public String exnum;
    public String extm;
}
