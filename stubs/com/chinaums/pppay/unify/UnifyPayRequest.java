// Stand-in for ChinaUMS UnionPay's com.chinaums.pppay.unify.UnifyPayRequest: the pay channel
// ("04" is the Alipay applet) and the order data.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
