package cn.ixvonex.moment.component.network.netservice.model;

/**
 * A reply under an answer. pid is the id of the answer, senduserid the sender and receiveid the
 * user replied to.
 */
public class QuestionAnswerReply {

    private String senduserid;
    private String receiveid;
    private String pid;
    private String content;
    private UserDetails userDetails;
    private UserDetails userReceiveDetails;

    public String getSenduserid() {
        return senduserid;
    }

    public String getReceiveid() {
        return receiveid;
    }

    public String getPid() {
        return pid;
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
