/*
 * Holds one balance transaction record: amount, ids, order number, payment channel, client IP,
 * currency, subject and body text, description, order status, and creation and expiry times, all
 * as Strings. No constructor is declared, so it has the default no-argument one, and fields are
 * otherwise set through setters. Getters return the stored values unchanged, and toString prints
 * all fifteen fields.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class BalanceDetails {
    /**
     * Stored as text. This class does no number parsing or currency handling.
     */
    private String amount;
    private String id;
    private String userid;
    /**
     * Free text. No values are checked here.
     */
    private String transactiontype;
    private String businessid;
    /**
     * Keeps its underscore, so its accessors are getOrder_no and setOrder_no.
     */
    private String order_no;
    private String channel;
    /**
     * A plain string with no address validation in this class.
     */
    private String clientip;
    private String currency;
    private String subject;
    private String subjectbody;
    private String descriptions;
    private String orderstauts;
    /**
     * createdate and timeexpire are raw strings. Their format is whatever the setter receives.
     */
    private String createdate;
    private String timeexpire;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClientip() {
        return clientip;
    }

    public void setClientip(String clientip) {
        this.clientip = clientip;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrderstauts() {
        return orderstauts;
    }

    public void setOrderstauts(String orderstauts) {
        this.orderstauts = orderstauts;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubjectbody() {
        return subjectbody;
    }

    public void setSubjectbody(String subjectbody) {
        this.subjectbody = subjectbody;
    }

    public String getTimeexpire() {
        return timeexpire;
    }

    public void setTimeexpire(String timeexpire) {
        this.timeexpire = timeexpire;
    }

    public String getTransactiontype() {
        return transactiontype;
    }

    public void setTransactiontype(String transactiontype) {
        this.transactiontype = transactiontype;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Output order differs from declaration order: transactiontype is printed after currency, and
     * descriptions appears near the end.
     */
    @Override
    public String toString() {
        return "BalanceDetails{" +
                "amount='" + amount + '\'' +
                ", id='" + id + '\'' +
                ", userid='" + userid + '\'' +
                ", businessid='" + businessid + '\'' +
                ", order_no='" + order_no + '\'' +
                ", channel='" + channel + '\'' +
                ", clientip='" + clientip + '\'' +
                ", currency='" + currency + '\'' +
                ", transactiontyoe='" + transactiontype + '\'' +
                ", subject='" + subject + '\'' +
                ", subjectbody='" + subjectbody + '\'' +
                ", timeexpire='" + timeexpire + '\'' +
                ", descriptions='" + descriptions + '\'' +
                ", orderstauts='" + orderstauts + '\'' +
                ", createdate='" + createdate + '\'' +
                '}';
    }

}
