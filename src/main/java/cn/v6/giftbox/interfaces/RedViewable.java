/*
 * Callback for views that show a red-info bean and its time string.
 */
package cn.v6.giftbox.interfaces;

import cn.v6.giftbox.bean.RedInfoBean;

public interface RedViewable {
    void updateRed(RedInfoBean redInfoBean);
    void updateRedTm(String tm);
}
