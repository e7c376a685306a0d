/*
 * Holds one map marker from the server: a dynamic or a task with its owner, coordinates, distance,
 * reference count and task label. Every field is a String except the TYPE enum. Values come in
 * through the constructor or setters and are read back through getters, and toString prints every
 * field.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class ARMarker {

    /**
     userid:用户ID
     id:动态或任务ID
     latitude:纬度
     longitude:经度
     tasklabel:任务标签
     tasklabelid:任务标签ID
     type:DYNAMIC 动态，REWARD 为任务
     */
    private String height;
    private String id;
    private String userid;
    private String referencesnum;
    private String longitude;
    private String latitude;
    /**
     * An enum, unlike the other fields, so toString prints its constant name without quotes.
     */
    private TYPE type;
    private String tasktype;
    private String tasklabel;
    private String tasklabelid;
    /**
     * Kept as text. This class does no unit or number parsing.
     */
    private String kilometer;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKilometer() {
        return kilometer;
    }

    public void setKilometer(String kilometer) {
        this.kilometer = kilometer;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getReferencesnum() {
        return referencesnum;
    }

    public void setReferencesnum(String referencesnum) {
        this.referencesnum = referencesnum;
    }

    public String getTasklabel() {
        return tasklabel;
    }

    public void setTasklabel(String tasklabel) {
        this.tasklabel = tasklabel;
    }

    public String getTasklabelid() {
        return tasklabelid;
    }

    public void setTasklabelid(String tasklabelid) {
        this.tasklabelid = tasklabelid;
    }

    public String getTasktype() {
        return tasktype;
    }

    public void setTasktype(String tasktype) {
        this.tasktype = tasktype;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    /**
     * Parameter order differs from field order: height, id, userid, kilometer, latitude,
     * longitude, referencesnum, tasklabel, tasklabelid, tasktype, type. Latitude comes before
     * longitude, and since both are Strings, swapping them still compiles.
     */
    public ARMarker(String height, String id, String userid, String kilometer, String latitude,
                    String longitude, String referencesnum, String tasklabel, String tasklabelid,
                    String tasktype, TYPE type) {
        this.height = height;
        this.id = id;
        this.userid = userid;
        this.kilometer = kilometer;
        this.latitude = latitude;
        this.longitude = longitude;
        this.referencesnum = referencesnum;
        this.tasklabel = tasklabel;
        this.tasklabelid = tasklabelid;
        this.tasktype = tasktype;
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints height first and kilometer last, with string fields quoted and type unquoted.
        return "ARMarker{" +
                "height='" + height + '\'' +
                ", id='" + id + '\'' +
                ", userid='" + userid + '\'' +
                ", referencesnum='" + referencesnum + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", type=" + type +
                ", tasktype='" + tasktype + '\'' +
                ", tasklabel='" + tasklabel + '\'' +
                ", tasklabelid='" + tasklabelid + '\'' +
                ", kilometer='" + kilometer + '\'' +
                '}';
    }

    public enum TYPE {
        REWARD, DYNAMIC
    }

}
