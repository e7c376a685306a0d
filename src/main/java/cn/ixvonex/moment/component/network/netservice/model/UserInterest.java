package cn.ixvonex.moment.component.network.netservice.model;

/**
 * An interest tag. The user's own list (V2) uses the upper-case keys ID, TYPE ("ADDRESS" for a
 * followed place), TAGNAME, ADDRESS and POIUID; the system catalogue uses id and interestname.
 * selected is local only (marks a catalogue tag the user has).
 */
public class UserInterest {

    private String ID;
    private String TYPE;
    private String TAGNAME;
    private String ADDRESS;
    private String POIUID;
    private String id;
    private String interestname;
    private String poiname;
    private boolean selected;

    public String getID() {
        return ID;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getTAGNAME() {
        return TAGNAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getPOIUID() {
        return POIUID;
    }

    public String getId() {
        return id;
    }

    public String getInterestname() {
        return interestname;
    }

    public String getPoiname() {
        return poiname;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
