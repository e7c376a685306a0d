/*
 * Holds a user's counters and balances: six int counters and seven string values for the address
 * and city counts, the balance and the reward totals. The only constructor takes all thirteen
 * values at once, and the setters change them one by one afterwards. toString prints every field.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class UserExtend {


    /**
     * addressnum : 100
     * commentsnumber : 0
     * fansnumber : 0
     * praisenumber : 0
     * dynamicnumber : 11
     * followednumber : 0
     * integralnumber : 22
     * userbalance : 0.0
     * coverrewardnum : 0
     * rewardnum : 0
     */

    private String addressnum;
    /**
     * A String here, unlike the int citynum in UserDetails.
     */
    private String citynum;
    /**
     * The six counters are ints, so each must be a whole number within int range when filled;
     * userbalance, by contrast, keeps text such as "0.0" and needs a parse for arithmetic.
     */
    private int commentsnumber;
    private int fansnumber;
    private int praisenumber;
    private int dynamicnumber;
    private int follownumber;
    private int integralnumber;
    private String userbalance;
    private String coverrewardnum;
    private String rewardnum;
    private String sumrewardnum;

    public String getSumcoverrewardnum() {
        return sumcoverrewardnum;
    }

    public void setSumcoverrewardnum(String sumcoverrewardnum) {
        this.sumcoverrewardnum = sumcoverrewardnum;
    }

    /**
     * Declared after its getter and setter but otherwise like the other string totals; it is not
     * in the sample above.
     */
    private String sumcoverrewardnum;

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

    public int getCommentsnumber() {
        return commentsnumber;
    }

    public void setCommentsnumber(int commentsnumber) {
        this.commentsnumber = commentsnumber;
    }

    public String getCoverrewardnum() {
        return coverrewardnum;
    }

    public void setCoverrewardnum(String coverrewardnum) {
        this.coverrewardnum = coverrewardnum;
    }

    public int getDynamicnumber() {
        return dynamicnumber;
    }

    public void setDynamicnumber(int dynamicnumber) {
        this.dynamicnumber = dynamicnumber;
    }

    public int getFansnumber() {
        return fansnumber;
    }

    public void setFansnumber(int fansnumber) {
        this.fansnumber = fansnumber;
    }

    public int getFollownumber() {
        return follownumber;
    }

    public void setFollownumber(int follownumber) {
        this.follownumber = follownumber;
    }

    public int getIntegralnumber() {
        return integralnumber;
    }

    public void setIntegralnumber(int integralnumber) {
        this.integralnumber = integralnumber;
    }

    public int getPraisenumber() {
        return praisenumber;
    }

    public void setPraisenumber(int praisenumber) {
        this.praisenumber = praisenumber;
    }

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

    /**
     * Returns the balance text as stored; turning it into an amount is left to the caller.
     */
    public String getUserbalance() {
        return userbalance;
    }

    public void setUserbalance(String userbalance) {
        this.userbalance = userbalance;
    }



    @Override
    public String toString() {
        // String values are quoted and counters printed bare, e.g. fansnumber=3 but rewardnum='0'.
        return "UserExtend{" +
                "addressnum='" + addressnum + '\'' +
                ", commentsnumber=" + commentsnumber +
                ", fansnumber=" + fansnumber +
                ", praisenumber=" + praisenumber +
                ", dynamicnumber=" + dynamicnumber +
                ", follownumber=" + follownumber +
                ", integralnumber=" + integralnumber +
                ", userbalance='" + userbalance + '\'' +
                ", coverrewardnum='" + coverrewardnum + '\'' +
                ", rewardnum='" + rewardnum + '\'' +
                ", sumrewardnum='" + sumrewardnum + '\'' +
                ", sumcoverrewardnum='" + sumcoverrewardnum + '\'' +
                ", citynum='" + citynum + '\'' +
                '}';
    }

    /**
     * Parameters run in alphabetical order, not declaration order, and five ints sit side by side
     * (dynamicnumber, fansnumber, follownumber, integralnumber, praisenumber), so swapping two of
     * them still compiles but stores counts in the wrong fields. Because this is the only
     * constructor, there is no no-argument way to create an instance.
     */
    public UserExtend(String addressnum, String citynum, int commentsnumber, String coverrewardnum,
                      int dynamicnumber, int fansnumber, int follownumber, int integralnumber, int praisenumber,
                      String rewardnum, String sumcoverrewardnum, String sumrewardnum, String userbalance) {
        this.addressnum = addressnum;
        this.citynum = citynum;
        this.commentsnumber = commentsnumber;
        this.coverrewardnum = coverrewardnum;
        this.dynamicnumber = dynamicnumber;
        this.fansnumber = fansnumber;
        this.follownumber = follownumber;
        this.integralnumber = integralnumber;
        this.praisenumber = praisenumber;
        this.rewardnum = rewardnum;
        this.sumcoverrewardnum = sumcoverrewardnum;
        this.sumrewardnum = sumrewardnum;
        this.userbalance = userbalance;
    }

}
