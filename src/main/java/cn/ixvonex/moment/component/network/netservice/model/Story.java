/*
 * Holds one story: its id, name, type code, cover picture, creation time and creator id. It also
 * keeps counters for views, forwards, comments, collections, pictures and participants, two reward
 * amounts, and a nested UserDetails. Every value except userDetails is a String, so counts and
 * amounts arrive as text, and the class neither parses nor checks them. Values come in through the
 * constructor or the setters, and toString prints the whole record, including the nested user.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class Story {

    /**
     * browsingnumber : 浏览数
     * id : 故事ID
     * mcoverpic : 故事封面图片地址
     * mname : 故事名称
     * mtype : 故事类别 （0=情侣,1=旅游,2=宠物,3=风景,4=视频,5=儿童(萌娃),6=生活）
     * mcreatedate : 故事创建时间
     * createuserid : 创建人ID
     * clicknum : 转发数
     * commentnumber : 评论数
     * rewardnum : 赞赏金额
     * sumrewardnum : 累计赞赏金额
     * collectionnum : 收藏数
     * picnum : 照片/视频数
     * usernum : 参与人数
     * userDetails : 用户信息
     */

    private String browsingnumber;
    private String clicknum;
    private String collectionnum;
    private String commentnumber;
    private String createuserid;
    private String id;
    private String mcoverpic;
    private String mcreatedate;
    private String mname;
    /**
     * Holds the category code as text, so compare it with a string such as "4", not with the int
     * 4.
     */
    private String mtype;
    private String picnum;
    private String rewardnum;
    private String sumrewardnum;
    /**
     * The only nested object; it may be null. getUserDetails() returns the stored reference
     * itself, so changes made through it show up in this story.
     */
    private UserDetails userDetails;
    private String usernum;

    /**
     * Takes fifteen arguments in alphabetical field order, with userDetails placed between
     * sumrewardnum and usernum. The fourteen Strings are positional, so swapping rewardnum and
     * sumrewardnum, for example, compiles and silently mixes up the two amounts.
     */
    public Story(String browsingnumber, String clicknum, String collectionnum, String commentnumber, String createuserid, String id, String mcoverpic, String mcreatedate, String mname, String mtype, String picnum, String rewardnum, String sumrewardnum, UserDetails userDetails, String usernum) {
        this.browsingnumber = browsingnumber;
        this.clicknum = clicknum;
        this.collectionnum = collectionnum;
        this.commentnumber = commentnumber;
        this.createuserid = createuserid;
        this.id = id;
        this.mcoverpic = mcoverpic;
        this.mcreatedate = mcreatedate;
        this.mname = mname;
        this.mtype = mtype;
        this.picnum = picnum;
        this.rewardnum = rewardnum;
        this.sumrewardnum = sumrewardnum;
        this.userDetails = userDetails;
        this.usernum = usernum;
    }

    public String getBrowsingnumber() {
        return browsingnumber;
    }

    public void setBrowsingnumber(String browsingnumber) {
        this.browsingnumber = browsingnumber;
    }

    public String getClicknum() {
        return clicknum;
    }

    public void setClicknum(String clicknum) {
        this.clicknum = clicknum;
    }

    public String getCollectionnum() {
        return collectionnum;
    }

    public void setCollectionnum(String collectionnum) {
        this.collectionnum = collectionnum;
    }

    public String getCommentnumber() {
        return commentnumber;
    }

    public void setCommentnumber(String commentnumber) {
        this.commentnumber = commentnumber;
    }

    public String getCreateuserid() {
        return createuserid;
    }

    public void setCreateuserid(String createuserid) {
        this.createuserid = createuserid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMcoverpic() {
        return mcoverpic;
    }

    public void setMcoverpic(String mcoverpic) {
        this.mcoverpic = mcoverpic;
    }

    public String getMcreatedate() {
        return mcreatedate;
    }

    public void setMcreatedate(String mcreatedate) {
        this.mcreatedate = mcreatedate;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getPicnum() {
        return picnum;
    }

    public void setPicnum(String picnum) {
        this.picnum = picnum;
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

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public String getUsernum() {
        return usernum;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    /**
     * Prints the fields in the doc-comment order rather than the declaration order, quoting each
     * String. userDetails goes through its own toString, or prints null when absent.
     */
    @Override
    public String toString() {
        return "Story{" +
                "browsingnumber='" + browsingnumber + '\'' +
                ", id='" + id + '\'' +
                ", mcoverpic='" + mcoverpic + '\'' +
                ", mname='" + mname + '\'' +
                ", mtype='" + mtype + '\'' +
                ", mcreatedate='" + mcreatedate + '\'' +
                ", createuserid='" + createuserid + '\'' +
                ", clicknum='" + clicknum + '\'' +
                ", commentnumber='" + commentnumber + '\'' +
                ", rewardnum='" + rewardnum + '\'' +
                ", sumrewardnum='" + sumrewardnum + '\'' +
                ", collectionnum='" + collectionnum + '\'' +
                ", picnum='" + picnum + '\'' +
                ", usernum='" + usernum + '\'' +
                ", userDetails=" + userDetails +
                '}';
    }
}
