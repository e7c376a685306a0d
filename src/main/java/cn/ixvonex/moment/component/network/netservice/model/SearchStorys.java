package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * One part of SearchResult: a page of hits and the total number of hits as text.
 */
public class SearchStorys {

    private List<Story> list;
    private String total;

    public List<Story> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
