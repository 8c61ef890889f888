/*
 * One option in the gift-quantity picker: the quantity as a string, a star marker, a list position
 * and whether the option is currently selected.
 */
package cn.v6.gift.bean;

/**
 * @ClassName SendNum
 * @Description 发送礼物数量的选项
 */
public class SendNum {
	public int position;
    public String isStar;
    public String num;
    public boolean isSelect;

    public SendNum() {}
    public SendNum(String num) {
        this.num = num;
    }
    /**
     * Sets the quantity and the selection state; position and isStar keep their defaults of 0 and
     * null.
     */
    public SendNum(String num, boolean isSelect) {
        this.num = num;
        this.isSelect = isSelect;
    }
}
