/*
 * Carries the payment parameters for one payment: an AliPay part, a WXPay part and the object
 * string, read and written through plain accessors with no checks.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class PayCredential {

    /**
     * alipay : ali支付的参数信息
     * object : 意图
     * wx : 微信支付的参数信息
     */

    private AliPay alipay;
    private String object;
    private WXPay wx;

    public AliPay getAlipay() {
        return alipay;
    }

    public void setAlipay(AliPay aliPay) {
        this.alipay = aliPay;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public WXPay getWx() {
        return wx;
    }

    public void setWx(WXPay wx) {
        this.wx = wx;
    }

    /**
     * The printed label is "aliPay" although the field is alipay; the nested parts print through
     * their own toString, and a missing part prints null.
     */
    @Override
    public String toString() {
        return "PayCredential{" +
                "aliPay=" + alipay +
                ", object='" + object + '\'' +
                ", wx=" + wx +
                '}';
    }
}
