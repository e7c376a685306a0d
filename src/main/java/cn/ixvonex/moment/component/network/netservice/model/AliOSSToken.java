package cn.ixvonex.moment.component.network.netservice.model;

/**
 * STS credentials for uploading to Aliyun OSS, read by OSSManager.uploadFile.
 */
public class AliOSSToken {

    private String accesskeyid;
    private String accesskeysecret;
    private String securitytoken;

    public String getAccesskeyid() {
        return accesskeyid;
    }

    public String getAccesskeysecret() {
        return accesskeysecret;
    }

    public String getSecuritytoken() {
        return securitytoken;
    }
}
