package cn.ixvonex.moment.component.network.netservice.model;

/**
 * The Ping++ charge object returned by accountRecharge. PayHolder turns it back into JSON with Gson
 * and hands it to Pingpp.createPayment, so every field keeps its Ping++ key (hence the
 * underscores) and absent values stay null so they are left out again.
 */
public class PayResult {

    private String id;
    private String object;
    private Long created;
    private Boolean livemode;
    private Boolean paid;
    private Boolean refunded;
    private Object app;
    private String channel;
    private String order_no;
    private String client_ip;
    private Integer amount;
    private Integer amount_settle;
    private String currency;
    private String subject;
    private String body;
    private Object extra;
    private Long time_paid;
    private Long time_expire;
    private Long time_settle;
    private String transaction_no;
    private Object refunds;
    private Integer amount_refunded;
    private String failure_code;
    private String failure_msg;
    private Object metadata;
    private PayCredential credential;
    private String description;

    public String getId() {
        return id;
    }

    public String getChannel() {
        return channel;
    }

    public PayCredential getCredential() {
        return credential;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "id='" + id + '\'' +
                ", channel='" + channel + '\'' +
                ", order_no='" + order_no + '\'' +
                ", amount=" + amount +
                ", credential=" + credential +
                '}';
    }
}
