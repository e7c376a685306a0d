package cn.ixvonex.moment.component.network.netservice.model;

/**
 * A tag on a dynamic. ispraise is "1" when the requesting user liked the tag.
 */
public class DynamicTag {

    private String id;
    private String content;
    private String ispraise;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean ispraise() {
        return "1".equals(ispraise);
    }
}
