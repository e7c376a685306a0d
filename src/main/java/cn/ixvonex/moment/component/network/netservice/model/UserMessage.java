package cn.ixvonex.moment.component.network.netservice.model;

/**
 * A push notification record (reward, comment, answer or follow). createdate is epoch seconds as a
 * string. rsult (sic) holds the target: id is the dynamic id, fansid the follower. readed is local
 * only and kept when the manager is stored as JSON.
 */
public class UserMessage {

    private String id;
    private String content;
    private String createdate;
    private Rsult rsult;
    private boolean readed;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedate() {
        return createdate;
    }

    public Rsult getRsult() {
        return rsult;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    public static class Rsult {

        private String id;
        private String fansid;

        public String getId() {
            return id;
        }

        public String getFansid() {
            return fansid;
        }
    }
}
