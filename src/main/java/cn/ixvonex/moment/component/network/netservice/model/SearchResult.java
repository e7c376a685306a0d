/*
 * Groups the three parts of one search response (stories, tags and users), each held as its own
 * result object; the class only stores and prints them.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class SearchResult {


    /**
     * modular : 来源：modular 表
     * tags : 来源：tags 表
     * user : 来源 user 表。字段：fullname
     */

    private SearchStorys modular;
    private SearchTags tags;
    private SearchUsers user;

    /**
     * Takes the parts in modular, tags, user order; any of them may be null, which toString prints
     * as null.
     */
    public SearchResult(SearchStorys modular, SearchTags tags, SearchUsers user) {
        this.modular = modular;
        this.tags = tags;
        this.user = user;
    }

    public SearchStorys getModular() {
        return modular;
    }

    public void setModular(SearchStorys modular) {
        this.modular = modular;
    }

    public SearchTags getTags() {
        return tags;
    }

    public void setTags(SearchTags tags) {
        this.tags = tags;
    }

    public SearchUsers getUser() {
        return user;
    }

    public void setUser(SearchUsers user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "SearchResult{" +
                "modular=" + modular +
                ", tags=" + tags +
                ", user=" + user +
                '}';
    }
}
