package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * One part of SearchResult: a page of hits and the total number of hits as text.
 */
public class SearchTags {

    private List<SearchTag> list;
    private String total;

    public List<SearchTag> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
