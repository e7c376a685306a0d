package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * One part of SearchResult: a page of hits and the total number of hits as text.
 */
public class SearchUsers {

    private List<User> list;
    private String total;

    public List<User> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
