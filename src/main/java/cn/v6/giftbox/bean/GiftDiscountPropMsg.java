/*
 * Bus message whose content wraps a list of GiftDiscountPropBean entries. The inner bean is
 * Serializable and exposes the list only for reading, with no setter.
 */
package cn.v6.giftbox.bean;

import com.common.bus.BaseMsg;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftDiscountPropMsg extends BaseMsg {
    private GiftDiscountPropMsgBean content;

    public GiftDiscountPropMsgBean getContent() {
        return content;
    }

    public void setContent(GiftDiscountPropMsgBean content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "GiftDiscountPropMsg{" +
                "content=" + content +
                '}';
    }

    public static class GiftDiscountPropMsgBean implements Serializable {
        /**
         * Gson fills this field from the JSON key discountProp rather than from the field name.
         * The class itself offers no way to set it, so deserialization is what populates it.
         */
        @SerializedName("discountProp")
        private List<GiftDiscountPropBean> giftDiscountPropBeanList;

        public List<GiftDiscountPropBean> getGiftDiscountPropBeanList() {
            return giftDiscountPropBeanList;
        }

        @Override
        public String toString() {
            return "GiftDiscountPropMsgBean{" +
                    "giftDiscountPropBeanList=" + giftDiscountPropBeanList +
                    '}';
        }
    }
}
