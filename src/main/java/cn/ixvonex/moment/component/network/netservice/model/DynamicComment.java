/*
 * Comment model parsed from the server. Every field is read-only except replyList, which a caller
 * can replace after parsing.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * A top-level comment on a dynamic with its replies. createdate is epoch seconds as a string.
 */
public class DynamicComment {

    private String id;
    private String sendid;
    private String content;
    private String createdate;
    private UserDetails userDetails;
    /**
     * Null when the JSON has no replyList. setReplyList swaps the whole list reference rather than
     * changing the existing list.
     */
    private List<DynamicCommentReply> replyList;

    public String getId() {
        return id;
    }

    public String getSendid() {
        return sendid;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedate() {
        return createdate;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public List<DynamicCommentReply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<DynamicCommentReply> replyList) {
        this.replyList = replyList;
    }
}
