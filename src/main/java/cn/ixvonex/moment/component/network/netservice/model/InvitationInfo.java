/*
 * Holds one activity invitation and can be passed between Android components as a Parcelable. It
 * carries the ids, the isaccept flag, photourl, tagname, userid and two UserDetails objects.
 * writeToParcel and the protected Parcel constructor work as a pair and must handle the fields in
 * the same sequence. CREATOR lets the framework rebuild single instances and arrays from a Parcel.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动邀请信息实体类
 */
public class InvitationInfo implements Parcelable {

    private String activityid;
    private String id;
    private String isaccept;
    private String photourl;
    private String tagname;
    private String userid;
    /**
     * userDetails and ruserDetails share a type, so only their positions in the constructor and in
     * the Parcel tell them apart.
     */
    private UserDetails userDetails;
    private UserDetails ruserDetails;

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsaccept() {
        return isaccept;
    }

    public void setIsaccept(String isaccept) {
        this.isaccept = isaccept;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public UserDetails getRuserDetails() {
        return ruserDetails;
    }

    public void setRuserDetails(UserDetails ruserDetails) {
        this.ruserDetails = ruserDetails;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "InvitationInfo{" +
                "activityid='" + activityid + '\'' +
                ", id='" + id + '\'' +
                ", isaccept='" + isaccept + '\'' +
                ", photourl='" + photourl + '\'' +
                ", tagname='" + tagname + '\'' +
                ", userid='" + userid + '\'' +
                ", userDetails=" + userDetails +
                ", ruserDetails=" + ruserDetails +
                '}';
    }

    /**
     * Parameter order differs from the field and Parcel order: ruserDetails comes before tagname
     * and userDetails. Because of that, a call written in field order still compiles but assigns
     * the wrong values.
     */
    public InvitationInfo(String activityid, String id, String isaccept, String photourl, UserDetails ruserDetails, String tagname, UserDetails userDetails, String userid) {
        this.activityid = activityid;
        this.id = id;
        this.isaccept = isaccept;
        this.photourl = photourl;
        this.ruserDetails = ruserDetails;
        this.tagname = tagname;
        this.userDetails = userDetails;
        this.userid = userid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the six strings first and then the two UserDetails. Adding, removing or
        // reordering a field here without the same change in the Parcel constructor shifts every
        // later read onto the wrong value.
        dest.writeString(this.activityid);
        dest.writeString(this.id);
        dest.writeString(this.isaccept);
        dest.writeString(this.photourl);
        dest.writeString(this.tagname);
        dest.writeString(this.userid);
        // writeParcelable writes the class name before the object, or a null marker for a null
        // reference, so a missing userDetails comes back as null.
        dest.writeParcelable(this.userDetails, flags);
        dest.writeParcelable(this.ruserDetails, flags);
    }

    public static final Creator<InvitationInfo> CREATOR = new Creator<InvitationInfo>() {
        @Override
        public InvitationInfo createFromParcel(Parcel source) {
            return new InvitationInfo(source);
        }

        @Override
        public InvitationInfo[] newArray(int size) {
            return new InvitationInfo[size];
        }
    };

    protected InvitationInfo(Parcel in) {
        this.activityid = in.readString();
        this.id = in.readString();
        this.isaccept = in.readString();
        this.photourl = in.readString();
        this.tagname = in.readString();
        this.userid = in.readString();
        // Reads in exactly the order writeToParcel wrote. UserDetails' class loader is passed so
        // the stored class name can be resolved.
        this.userDetails = in.readParcelable(UserDetails.class.getClassLoader());
        this.ruserDetails = in.readParcelable(UserDetails.class.getClassLoader());
    }
}
