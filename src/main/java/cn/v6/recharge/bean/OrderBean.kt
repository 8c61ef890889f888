package cn.v6.recharge.bean

/**
 * A made order: whether it pays through an applet, the pay data and the order id.
 */
class OrderBean {
    var useBankPay: Boolean = false
    var msg: String? = null
    var key: String? = null
    /**
     * The strings are null and useBankPay false until something sets them.
     */
    var orderid: String? = null
}
