/*
 * Holds one banner: an int ISNEXTFRAME flag, a photo address, a jump URL, an ad type and an id,
 * with getters, setters and toString.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class Banner {

    /**
     * An int, unlike the string isnextframe in AblumInfo. It stays 0 until setISNEXTFRAME is
     * called.
     */
    private int ISNEXTFRAME;
    private String PHOTOADDRESS;
    private String JUMPURL;
    private String ADTYPE;
    private String ID;

    public int getISNEXTFRAME() {
        return ISNEXTFRAME;
    }

    public void setISNEXTFRAME(int ISNEXTFRAME) {
        this.ISNEXTFRAME = ISNEXTFRAME;
    }

    public String getPHOTOADDRESS() {
        return PHOTOADDRESS;
    }

    public void setPHOTOADDRESS(String PHOTOADDRESS) {
        this.PHOTOADDRESS = PHOTOADDRESS;
    }

    public String getJUMPURL() {
        return JUMPURL;
    }

    public void setJUMPURL(String JUMPURL) {
        this.JUMPURL = JUMPURL;
    }

    public String getADTYPE() {
        return ADTYPE;
    }

    public void setADTYPE(String ADTYPE) {
        this.ADTYPE = ADTYPE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Prints ISNEXTFRAME unquoted as a number and the four string fields in quotes.
     */
    @Override
    public String toString() {
        return "Banner{" +
                "ISNEXTFRAME=" + ISNEXTFRAME +
                ", PHOTOADDRESS='" + PHOTOADDRESS + '\'' +
                ", JUMPURL='" + JUMPURL + '\'' +
                ", ADTYPE='" + ADTYPE + '\'' +
                ", ID='" + ID + '\'' +
                '}';
    }
}
