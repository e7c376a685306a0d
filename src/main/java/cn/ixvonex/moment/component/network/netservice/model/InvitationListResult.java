/*
 * Wraps the list of InvitationInfo entries from an invitation query. The list is stored and
 * returned by reference and may be null.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

public class InvitationListResult {

    List<InvitationInfo> list;

    public List<InvitationInfo> getList() {
        return list;
    }

    public void setList(List<InvitationInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "InvitationListResult{" +
                "list=" + list +
                '}';
    }

    public InvitationListResult(List<InvitationInfo> list) {
        this.list = list;
    }
}
