package cn.ixvonex.moment.component.network.netservice.model;

/**
 * WeChat Pay part of a Ping++ charge credential. The keys are those of the Ping++ charge JSON.
 */
public class WXPay {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private Long timeStamp;
    private String packageValue;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
