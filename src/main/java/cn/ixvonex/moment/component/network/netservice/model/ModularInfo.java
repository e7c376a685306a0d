/*
 * Holds one module's fields as strings and turns two of its "0"/"1" text flags into booleans.
 * setClose writes the same encoding that isClose reads, so a value set locally round-trips through
 * the string field.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import android.text.TextUtils;

public class ModularInfo {

    private String id;
    private String isauthinvitation;
    private String mname;
    private String mtypeid;
    private String isclose;
    private String mtype;
    private String mcreatedate;
    private String mcoverpic;
    private String commentnumber;
    private String isfans;

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getIsauthinvitation() {
        return isauthinvitation;
    }

    public void setIsauthinvitation(String isauthinvitation) {
        this.isauthinvitation = isauthinvitation;
    }

    public String getIsclose() {
        return isclose;
    }

    public void setIsclose(String isclose) {
        this.isclose = isclose;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getMtypeid() {
        return mtypeid;
    }

    public void setMtypeid(String mtypeid) {
        this.mtypeid = mtypeid;
    }

    public String getMcreatedate() {
        return mcreatedate;
    }

    public void setMcreatedate(String mcreatedate) {
        this.mcreatedate = mcreatedate;
    }

    public String getMcoverpic() {
        return mcoverpic;
    }

    public void setMcoverpic(String mcoverpic) {
        this.mcoverpic = mcoverpic;
    }

    public String getCommentnumber() {
        return commentnumber;
    }

    public void setCommentnumber(String commentnumber) {
        this.commentnumber = commentnumber;
    }

    public String getIsfans() {
        return isfans;
    }

    public void setIsfans(String isfans) {
        this.isfans = isfans;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints only five fields; id, mcreatedate, mcoverpic, commentnumber and isfans are left
        // out.
        return "ModularInfo{" +
                "isauthinvitation='" + isauthinvitation + '\'' +
                ", mname='" + mname + '\'' +
                ", mtypeid='" + mtypeid + '\'' +
                ", isclose='" + isclose + '\'' +
                ", mtype='" + mtype + '\'' +
                '}';
    }

    public boolean isAuthInvitation() {
        // Null or empty gives false. Otherwise only the exact string "1" is true, so "0", "true"
        // and " 1" all give false.
        return TextUtils.isEmpty(isauthinvitation) ? false : "1".equals(isauthinvitation);
    }

    public boolean isClose() {
        // Unlike isAuthInvitation, null or empty counts as closed; after that only "1" is true.
        // For example, null gives true, "1" true, "0" false and "2" false.
        return TextUtils.isEmpty(isclose) ? true : "1".equals(isclose);
    }

    public void setClose(boolean isClose) {
        // Writes "1" or "0", so isClose afterwards returns exactly the value passed here.
        setIsclose(isClose ? "1" : "0");
    }
}
