/*
 * Holds one tag search hit as three Strings: the tag text, its id and its count. tagcount is text,
 * so numeric use needs parsing first.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class SearchTag {


    /**
     * content : 搜索出来的标签
     * id : 搜索出来的ID
     * tagcount : 标签在系统中数量
     */

    private String content;
    private String id;
    private String tagcount;

    /**
     * Arguments run content, id, tagcount; since all three are Strings, the compiler does not
     * catch a swapped order.
     */
    public SearchTag(String content, String id, String tagcount) {
        this.content = content;
        this.id = id;
        this.tagcount = tagcount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagcount() {
        return tagcount;
    }

    public void setTagcount(String tagcount) {
        this.tagcount = tagcount;
    }

    @Override
    public String toString() {
        return "SearchTag{" +
                "content='" + content + '\'' +
                ", id='" + id + '\'' +
                ", tagcount='" + tagcount + '\'' +
                '}';
    }
}
