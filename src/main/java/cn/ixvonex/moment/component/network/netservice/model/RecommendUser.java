/*
 * Holds one recommended user as text: counts of addresses, cities and works, the name, avatar,
 * reward balance, id and a follow flag. All fields are Strings set through the constructor or the
 * setters. The only logic is isfans(), which turns the follow flag into a boolean.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class RecommendUser {

    /**
     * addressnum : 地址数
     * fullname : 真实姓名
     * headportrait : 头像地址
     * rewardmoney : 图币
     * userid : 用户ID
     * isfans : 是否已关注(0=未关注，1=已关注)
     * dynamicnumber : 作品数(动态数量)
     * citynum :城市数
     */

    private String addressnum;
    private String citynum;
    private String dynamicnumber;
    private String fullname;
    private String headportrait;
    private String isfans;
    private String rewardmoney;
    private String userid;

    /**
     * Arguments follow the alphabetical field order, not the order of the doc comment above. All
     * eight are Strings, so a swapped pair compiles silently.
     */
    public RecommendUser(String addressnum, String citynum, String dynamicnumber, String fullname, String headportrait, String isfans, String rewardmoney, String userid) {
        this.addressnum = addressnum;
        this.citynum = citynum;
        this.dynamicnumber = dynamicnumber;
        this.fullname = fullname;
        this.headportrait = headportrait;
        this.isfans = isfans;
        this.rewardmoney = rewardmoney;
        this.userid = userid;
    }

    public String getAddressnum() {
        return addressnum;
    }

    public void setAddressnum(String addressnum) {
        this.addressnum = addressnum;
    }

    public String getCitynum() {
        return citynum;
    }

    public void setCitynum(String citynum) {
        this.citynum = citynum;
    }

    public String getDynamicnumber() {
        return dynamicnumber;
    }

    public void setDynamicnumber(String dynamicnumber) {
        this.dynamicnumber = dynamicnumber;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public String getIsfans() {
        return isfans;
    }

    public void setIsfans(String isfans) {
        this.isfans = isfans;
    }

    public String getRewardmoney() {
        return rewardmoney;
    }

    public void setRewardmoney(String rewardmoney) {
        this.rewardmoney = rewardmoney;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Prints the fields in the doc-comment order, each one quoted, with a null shown as 'null'.
     */
    @Override
    public String toString() {
        return "RecommendUser{" +
                "addressnum='" + addressnum + '\'' +
                ", fullname='" + fullname + '\'' +
                ", headportrait='" + headportrait + '\'' +
                ", rewardmoney='" + rewardmoney + '\'' +
                ", userid='" + userid + '\'' +
                ", isfans='" + isfans + '\'' +
                ", dynamicnumber='" + dynamicnumber + '\'' +
                ", citynum='" + citynum + '\'' +
                '}';
    }

    /**
     * Compares against the literal "1" first, so a null flag gives false instead of throwing. "1"
     * gives true, while "0", an empty string or any other text gives false. getIsfans() still
     * returns the raw String.
     */
    public boolean isfans() {
        return "1".equals(isfans);
    }
}
