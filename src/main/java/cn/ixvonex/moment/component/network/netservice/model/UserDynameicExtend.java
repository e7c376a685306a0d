/*
 * Holds four text values, rewardnum, sumrewardnum, usermood and usermooddate, whose getters and
 * setters store and return them unchanged; nothing is parsed.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class UserDynameicExtend {
    private String rewardnum;
    private String usermood;
    private String usermooddate;
    /**
     * A String like rewardnum, so summing or comparing counts needs a parse and null handling.
     */
    private String sumrewardnum;

    public String getRewardnum() {
        return rewardnum;
    }

    public void setRewardnum(String rewardnum) {
        this.rewardnum = rewardnum;
    }

    public String getSumrewardnum() {
        return sumrewardnum;
    }

    public void setSumrewardnum(String sumrewardnum) {
        this.sumrewardnum = sumrewardnum;
    }

    public String getUsermood() {
        return usermood;
    }

    public void setUsermood(String usermood) {
        this.usermood = usermood;
    }

    public String getUsermooddate() {
        return usermooddate;
    }

    public void setUsermooddate(String usermooddate) {
        this.usermooddate = usermooddate;
    }

    @Override
    public String toString() {
        // Quotes every value, so a null field prints as 'null'.
        return "UserDynameicExtend{" +
                "rewardnum='" + rewardnum + '\'' +
                ", usermood='" + usermood + '\'' +
                ", usermooddate='" + usermooddate + '\'' +
                ", sumrewardnum='" + sumrewardnum + '\'' +
                '}';
    }
}
