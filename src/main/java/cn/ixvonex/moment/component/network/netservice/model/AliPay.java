package cn.ixvonex.moment.component.network.netservice.model;

/**
 * Alipay part of a Ping++ charge credential.
 */
public class AliPay {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
