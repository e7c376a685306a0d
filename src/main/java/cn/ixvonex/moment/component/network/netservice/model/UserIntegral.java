/*
 * Holds one points record, with its date, amount and type, all as strings.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class UserIntegral {
    /**
     * The fields have package access, so code in this package can read or change them without the
     * setters.
     */
    String createdate;
    String integralnumber;
    String integraltype;

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getIntegralnumber() {
        return integralnumber;
    }

    public void setIntegralnumber(String integralnumber) {
        this.integralnumber = integralnumber;
    }

    public String getIntegraltype() {
        return integraltype;
    }

    public void setIntegraltype(String integraltype) {
        this.integraltype = integraltype;
    }
}
