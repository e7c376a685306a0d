/*
 * Holds one topic record: where it is, how many took part and posted photos, its reward settings,
 * sort key and title. Every field except createdate is a string that the setters and getters copy
 * in and out unchanged. toString prints all sixteen fields in an order that differs from their
 * declarations.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class Topics {

    /**
     * address : 长沙地铁黄兴站
     * addressitude : 28.215961 112.93783 0
     * createdate : 1468307047000
     * id : 402882af55e9c30d0155e9e673dc007a
     * ismanyreward : 1
     * participantsnum : 3
     * photonum : 2
     * rangemeter : 2000
     * rangemetertype : 1
     * rewardamount : 0
     * rewardnum : null
     * sort : 50
     * tagname : #测试专题#
     * thematicdate : 1468231482000
     * title : 测试专题
     */

    private String address;
    /**
     * The sample packs three space-separated numbers into this one string; splitting and parsing
     * them is left to the caller.
     */
    private String addressitude;
    /**
     * A long, unlike thematicdate, even though the sample shows both as digit strings of the same
     * length; a value never set reads back as 0 here but as null for thematicdate.
     */
    private long createdate;
    private String id;
    /**
     * Stored as text such as "1"; there is no boolean helper, so callers compare the string
     * themselves.
     */
    private String ismanyreward;
    private String participantsnum;
    private String photonum;
    /**
     * Not in the sample above, but included in toString.
     */
    private String photourl;
    /**
     * Holds a number as text, such as "2000" in the sample, next to rangemetertype, which is "1"
     * there; nothing here converts or checks either value.
     */
    private String rangemeter;
    private String rangemetertype;
    private String rewardamount;
    private String rewardnum;
    /**
     * Text, not a number, so sorting topics by it needs a parse: compared as strings, "100" comes
     * before "50".
     */
    private String sort;
    /**
     * The sample value keeps the surrounding # marks, so this is the full tag text rather than the
     * bare title.
     */
    private String tagname;
    private String thematicdate;
    private String title;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressitude() {
        return addressitude;
    }

    public void setAddressitude(String addressitude) {
        this.addressitude = addressitude;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsmanyreward() {
        return ismanyreward;
    }

    public void setIsmanyreward(String ismanyreward) {
        this.ismanyreward = ismanyreward;
    }

    public String getParticipantsnum() {
        return participantsnum;
    }

    public void setParticipantsnum(String participantsnum) {
        this.participantsnum = participantsnum;
    }

    public String getPhotonum() {
        return photonum;
    }

    public void setPhotonum(String photonum) {
        this.photonum = photonum;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getRangemeter() {
        return rangemeter;
    }

    public void setRangemeter(String rangemeter) {
        this.rangemeter = rangemeter;
    }

    public String getRangemetertype() {
        return rangemetertype;
    }

    public void setRangemetertype(String rangemetertype) {
        this.rangemetertype = rangemetertype;
    }

    public String getRewardamount() {
        return rewardamount;
    }

    public void setRewardamount(String rewardamount) {
        this.rewardamount = rewardamount;
    }

    public String getRewardnum() {
        return rewardnum;
    }

    public void setRewardnum(String rewardnum) {
        this.rewardnum = rewardnum;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getThematicdate() {
        return thematicdate;
    }

    public void setThematicdate(String thematicdate) {
        this.thematicdate = thematicdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // rewardnum, photonum, createdate, rewardamount and ismanyreward print without quotes and
        // the rest with them; a null string prints as null either way.
        return "Topics{" +
                "address='" + address + '\'' +
                ", id='" + id + '\'' +
                ", sort='" + sort + '\'' +
                ", title='" + title + '\'' +
                ", tagname='" + tagname + '\'' +
                ", thematicdate='" + thematicdate + '\'' +
                ", rangemetertype='" + rangemetertype + '\'' +
                ", rangemeter='" + rangemeter + '\'' +
                ", photourl='" + photourl + '\'' +
                ", rewardnum=" + rewardnum +
                ", photonum=" + photonum +
                ", participantsnum='" + participantsnum + '\'' +
                ", createdate=" + createdate +
                ", addressitude='" + addressitude + '\'' +
                ", rewardamount=" + rewardamount +
                ", ismanyreward=" + ismanyreward +
                '}';
    }
}
