package cn.ixvonex.moment.component.network.netservice.model;

/**
 * One lottery win of the user. award "1" means the prize can be shared.
 */
public class Award {

    private String id;
    private String award;
    private String prizename;
    private String winningname;

    public String getId() {
        return id;
    }

    public String getAward() {
        return award;
    }

    public String getPrizename() {
        return prizename;
    }

    public String getWinningname() {
        return winningname;
    }
}
