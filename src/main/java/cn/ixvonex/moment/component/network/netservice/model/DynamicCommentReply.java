package cn.ixvonex.moment.component.network.netservice.model;

/**
 * A reply under a dynamic comment. pid is the id of the top-level comment, sendid the sender and
 * receiveid the user replied to.
 */
public class DynamicCommentReply {

    private String sendid;
    private String receiveid;
    private String pid;
    private String dynamicid;
    private String content;
    private UserDetails userDetails;
    private UserDetails userReceiveDetails;

    public String getSendid() {
        return sendid;
    }

    public String getReceiveid() {
        return receiveid;
    }

    public String getPid() {
        return pid;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public String getContent() {
        return content;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public UserDetails getUserReceiveDetails() {
        return userReceiveDetails;
    }

    public void setUserReceiveDetails(UserDetails userReceiveDetails) {
        this.userReceiveDetails = userReceiveDetails;
    }
}
