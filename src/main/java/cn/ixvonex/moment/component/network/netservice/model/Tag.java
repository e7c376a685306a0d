package cn.ixvonex.moment.component.network.netservice.model;

/**
 * A camera tag (tagtype CUSTOMIZE or THEMATIC) attached to a new dynamic.
 */
public class Tag {

    private String id;
    private String tagname;
    private String tagtype;

    public Tag(String id, String tagname, String tagtype) {
        this.id = id;
        this.tagname = tagname;
        this.tagtype = tagtype;
    }

    public String getId() {
        return id;
    }

    public String getTagname() {
        return tagname;
    }

    public String getTagtype() {
        return tagtype;
    }
}
