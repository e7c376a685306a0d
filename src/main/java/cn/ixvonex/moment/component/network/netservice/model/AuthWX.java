/*
 * Holds WeChat profile fields that the constructor sets once; there are no getters or setters.
 * toString prints every field as name='value' in declaration order.
 */
package cn.ixvonex.moment.component.network.netservice.model;

/**
 * WeChat authorisation data sent as JSON (param of LicenseUserWechat.nla) to bind WeChat for
 * withdrawals. The JSON keys are the field names.
 */
public class AuthWX {

    private String city;
    private String country;
    private String headimgurl;
    private String language;
    private String nickname;
    private String openid;
    private String province;
    private String sex;
    private String unionid;
    private String userid;

    /**
     * All ten arguments are Strings, so the compiler cannot catch a swapped pair. Keep this order:
     * city, country, headimgurl, language, nickname, openid, province, sex, unionid, userid.
     */
    public AuthWX(String city, String country, String headimgurl, String language, String nickname,
                  String openid, String province, String sex, String unionid, String userid) {
        this.city = city;
        this.country = country;
        this.headimgurl = headimgurl;
        this.language = language;
        this.nickname = nickname;
        this.openid = openid;
        this.province = province;
        this.sex = sex;
        this.unionid = unionid;
        this.userid = userid;
    }

    @Override
    public String toString() {
        // A null field is printed as null inside the quotes, for example sex='null'.
        return "AuthWX{" +
                "city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", language='" + language + '\'' +
                ", nickname='" + nickname + '\'' +
                ", openid='" + openid + '\'' +
                ", province='" + province + '\'' +
                ", sex='" + sex + '\'' +
                ", unionid='" + unionid + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
