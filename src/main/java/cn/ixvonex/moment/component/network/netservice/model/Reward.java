package cn.ixvonex.moment.component.network.netservice.model;

/**
 * One reward (打赏) given to a dynamic. amount is a decimal string, createdate epoch seconds as a
 * string.
 */
public class Reward {

    private String headportrait;
    private String fullname;
    private String amount;
    private String createdate;

    public String getHeadportrait() {
        return headportrait;
    }

    public String getFullname() {
        return fullname;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreatedate() {
        return createdate;
    }
}
