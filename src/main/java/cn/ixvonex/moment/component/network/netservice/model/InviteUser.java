/*
 * Describes a user who can be picked for an invitation: fullname, headportrait, userid and isfans,
 * plus two local booleans for selection state.
 */
package cn.ixvonex.moment.component.network.netservice.model;

/**
 * 邀请用户
 */
public class InviteUser {

    private String fullname;
    private String headportrait;
    private String userid;
    private String isfans;
    /**
     * isInvited and invite are independent flags. setInvited and isInvited touch only the first,
     * while invite(boolean) and isInvite touch only the second. Both start false because the
     * constructor sets neither.
     */
    private boolean isInvited;
    private boolean invite;

    public boolean isInvited() {
        return isInvited;
    }

    public void setInvited(boolean invited) {
        isInvited = invited;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public InviteUser(String fullname, String headportrait, String isfans, String userid) {

        this.fullname = fullname;
        this.headportrait = headportrait;
        this.isfans = isfans;
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Leaves out both boolean flags, so two users who differ only in invite state print the
        // same.
        return "InviteUser{" +
                "fullname='" + fullname + '\'' +
                ", headportrait='" + headportrait + '\'' +
                ", userid='" + userid + '\'' +
                ", isfans='" + isfans + '\'' +
                '}';
    }

    public void invite(boolean boo){
        this.invite = boo;
    }

    public boolean isInvite() {
        return invite;
    }
}
