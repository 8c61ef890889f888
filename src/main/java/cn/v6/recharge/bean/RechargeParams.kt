package cn.v6.recharge.bean

/**
 * What a recharge asks for. payType: 1 WeChat, 2 Alipay.
 */
class RechargeParams {
    var ruid: String? = null
    var tno: String? = null
    var pxuid: String? = null
    var otherUid: String? = null
    var money: String = ""
    var ovalue: String = ""
    var isSixZhuan: Boolean = false
    /**
     * The default 0 is neither WeChat nor Alipay, so it must be set before use.
     */
    var payType: Int = 0
}
