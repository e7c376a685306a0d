/*
 * Holds a user's profile fields and makes them Parcelable, so a profile can travel in an Android
 * Parcel. writeToParcel and the Parcel constructor write and read the fourteen strings and then
 * citynum in one fixed order, and CREATOR links that constructor to the Parcelable framework. A
 * few getters interpret the stored text instead of returning it raw: getFullname percent-decodes
 * it, and isFootprinttype and isMale turn strings into booleans.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class UserDetails implements Parcelable {


    /**
     * birthday : null
     * userid : 2ce88af42e6e494c8c4450ca23405b45
     * headportrait :
     * fullname :
     * sex : null
     * mobile : null
     * signature : null
     * emotionalstate :
     * occupation :
     * email :
     * qqnumber : null
     * ofteninfested : null
     * footprinttype : 0
     * isnewbietask : null
     */
    private String isnewbietask;
    private String userid;
    private String headportrait;
    private String fullname;
    private String sex;
    private String birthday;
    private String mobile;
    private String signature;
    private String emotionalstate;
    private String occupation;
    private String email;
    private String qqnumber;
    private String ofteninfested;
    /**
     * Holds "1" or "0" when written by setFootprinttype; there is no string getter, only
     * isFootprinttype.
     */
    private String footprinttype;

    public int getCitynum() {
        return citynum;
    }

    public void setCitynum(int citynum) {
        this.citynum = citynum;
    }

    /**
     * An int here, while UserExtend keeps its own citynum as a String; it is parcelled but left
     * out of toString.
     */
    private int citynum;

    /**
     * isMale compares sex against MALE, so any other stored text, including null, counts as not
     * male.
     */
    public static final String MALE = "SEX_MALE";
    public static final String FEMALE = "SEX_FEMALE";

    public String getUserid() {
        return userid;
    }

    public String getHeadportrait() {
        return headportrait;
    }

    public String getFullname() {
        // Returns the stored text percent-decoded by Uri.decode, e.g. a stored "a%20b" comes back
        // as "a b"; toString and the parcel keep the raw encoded form.
        return Uri.decode(fullname);
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSignature() {
        return signature;
    }

    public String getEmotionalstate() {
        return emotionalstate;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getEmail() {
        return email;
    }

    public String getQqnumber() {
        return qqnumber;
    }

    public String getOfteninfested() {
        return ofteninfested;
    }

    /**
     * True only when the stored value is exactly "1"; null, "0" or any other text gives false.
     */
    public boolean isFootprinttype() {
        return "1".equals(footprinttype);
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setHeadportrait(String headportrait) {
        this.headportrait = headportrait;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setEmotionalstate(String emotionalstate) {
        this.emotionalstate = emotionalstate;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQqnumber(String qqnumber) {
        this.qqnumber = qqnumber;
    }

    public void setOfteninfested(String ofteninfested) {
        this.ofteninfested = ofteninfested;
    }

    /**
     * Takes a boolean and stores "1" or "0", the encoding isFootprinttype reads.
     */
    public void setFootprinttype(boolean footprinttype) {
        this.footprinttype = footprinttype ? "1" : "0";
    }

    public String getIsnewbietask() {
        return isnewbietask;
    }

    public void setIsnewbietask(String isnewbietask) {
        this.isnewbietask = isnewbietask;
    }

    public boolean isMale() {
        return MALE.equals(sex);
    }

    @Override
    public String toString() {
        return "UserDetails{" +
                "birthday='" + birthday + '\'' +
                ", userid='" + userid + '\'' +
                ", headportrait='" + headportrait + '\'' +
                ", fullname='" + fullname + '\'' +
                ", sex='" + sex + '\'' +
                ", mobile='" + mobile + '\'' +
                ", signature='" + signature + '\'' +
                ", emotionalstate='" + emotionalstate + '\'' +
                ", occupation='" + occupation + '\'' +
                ", email='" + email + '\'' +
                ", qqnumber='" + qqnumber + '\'' +
                ", ofteninfested='" + ofteninfested + '\'' +
                ", footprinttype='" + footprinttype + '\'' +
                ", isnewbietask='" + isnewbietask + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, field for
        // field; adding a field in only one place shifts every later read, so citynum, read last,
        // would get the wrong value.
        dest.writeString(this.isnewbietask);
        dest.writeString(this.userid);
        dest.writeString(this.headportrait);
        dest.writeString(this.fullname);
        dest.writeString(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.mobile);
        dest.writeString(this.signature);
        dest.writeString(this.emotionalstate);
        dest.writeString(this.occupation);
        dest.writeString(this.email);
        dest.writeString(this.qqnumber);
        dest.writeString(this.ofteninfested);
        dest.writeString(this.footprinttype);
        dest.writeInt(this.citynum);
    }

    /**
     * Public no-argument constructor kept alongside the Parcel one, so an instance can still be
     * created empty and filled through the setters.
     */
    public UserDetails() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: fourteen strings, then one int.
     */
    protected UserDetails(Parcel in) {
        this.isnewbietask = in.readString();
        this.userid = in.readString();
        this.headportrait = in.readString();
        this.fullname = in.readString();
        this.sex = in.readString();
        this.birthday = in.readString();
        this.mobile = in.readString();
        this.signature = in.readString();
        this.emotionalstate = in.readString();
        this.occupation = in.readString();
        this.email = in.readString();
        this.qqnumber = in.readString();
        this.ofteninfested = in.readString();
        this.footprinttype = in.readString();
        this.citynum = in.readInt();
    }

    /**
     * The static CREATOR field that the Parcelable framework looks up to rebuild instances;
     * newArray supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<UserDetails> CREATOR = new Parcelable.Creator<UserDetails>() {
        @Override
        public UserDetails createFromParcel(Parcel source) {
            return new UserDetails(source);
        }

        @Override
        public UserDetails[] newArray(int size) {
            return new UserDetails[size];
        }
    };
}
