/*
 * Answer model whose fields are read-only except replyList. isAdopted turns the adopted text flag
 * into a boolean, so callers never compare the string themselves.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * An answer to a question with its replies. createdate is epoch seconds as a string; adopted is
 * "1" when the asker adopted this answer.
 */
public class QuestionAnswer {

    private String id;
    private String askid;
    private String senduserid;
    private String content;
    private String createdate;
    private String adopted;
    private UserDetails userDetails;
    private List<PictureInfo> picList;
    private List<QuestionAnswerReply> replyList;

    public String getId() {
        return id;
    }

    public String getAskid() {
        return askid;
    }

    public String getSenduserid() {
        return senduserid;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedate() {
        return createdate;
    }

    /**
     * Only the exact text "1" returns true; null, "0" and any other value return false.
     */
    public boolean isAdopted() {
        return "1".equals(adopted);
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    public List<QuestionAnswerReply> getReplyList() {
        return replyList;
    }

    /**
     * Replaces the whole reply list reference; the previous list object is left untouched.
     */
    public void setReplyList(List<QuestionAnswerReply> replyList) {
        this.replyList = replyList;
    }
}
