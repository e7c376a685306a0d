/*
 * Holds one task record as a flat set of text values. These cover the location (address, province,
 * city, district, street, coordinates, altitude), budget and counts, schedule, label, audit and
 * state flags, and the owning user id. Every field is a String, including numeric-looking ones
 * such as latitude, dailyamount and taskdays, so the class does no parsing or validation and any
 * conversion falls to the caller. There is no explicit constructor, so instances start with all
 * fields null and are filled through the setters. toString is the only method with any logic.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class PostedTask {
    private String address;
    /**
     * altitude is text like the coordinates, and toString prints it without quotes.
     */
    private String altitude;
    private String auditstatus;
    private String city;
    private String consumed;
    private String createdate;
    /**
     * dailyamount, like the other count and money fields, is text, so compare values only after
     * parsing: as Strings, "10" sorts before "9".
     */
    private String dailyamount;
    private String dailyneednum;
    private String district;
    private String id;
    /**
     * Kept as text, so a caller turning it into a number must handle null and empty values.
     * Double.parseDouble throws on null and on an empty string.
     */
    private String latitude;
    private String longitude;
    private String province;
    private String redpacknum;
    private String state;
    private String street;
    private String taskbidnumn;
    private String taskcontent;
    private String taskdays;
    private String taskendtime;
    private String tasklabel;
    private String tasklabelid;
    private String tasktotal;
    private String userid;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getAuditstatus() {
        return auditstatus;
    }

    public void setAuditstatus(String auditstatus) {
        this.auditstatus = auditstatus;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getConsumed() {
        return consumed;
    }

    public void setConsumed(String consumed) {
        this.consumed = consumed;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getDailyamount() {
        return dailyamount;
    }

    public void setDailyamount(String dailyamount) {
        this.dailyamount = dailyamount;
    }

    public String getDailyneednum() {
        return dailyneednum;
    }

    public void setDailyneednum(String dailyneednum) {
        this.dailyneednum = dailyneednum;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRedpacknum() {
        return redpacknum;
    }

    public void setRedpacknum(String redpacknum) {
        this.redpacknum = redpacknum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getTaskbidnumn() {
        return taskbidnumn;
    }

    public void setTaskbidnumn(String taskbidnumn) {
        this.taskbidnumn = taskbidnumn;
    }

    public String getTaskcontent() {
        return taskcontent;
    }

    public void setTaskcontent(String taskcontent) {
        this.taskcontent = taskcontent;
    }

    public String getTaskdays() {
        return taskdays;
    }

    public void setTaskdays(String taskdays) {
        this.taskdays = taskdays;
    }

    public String getTaskendtime() {
        return taskendtime;
    }

    public void setTaskendtime(String taskendtime) {
        this.taskendtime = taskendtime;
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

    public String getTasktotal() {
        return tasktotal;
    }

    public void setTasktotal(String tasktotal) {
        this.tasktotal = tasktotal;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }



    /**
     * Builds a one-line debug string in its own field order, not the declaration order. Some
     * values are wrapped in single quotes; others are not (altitude, createdate, dailyneednum,
     * taskdays, redpacknum, taskendtime, dailyamount, longitude, latitude). A null field still
     * appears as the word null, so an unset address prints address='null'.
     */
    @Override
    public String toString() {
        return "PostedTask{" +
                "address='" + address + '\'' +
                ", tasklabel='" + tasklabel + '\'' +
                ", altitude=" + altitude +
                ", street='" + street + '\'' +
                ", state='" + state + '\'' +
                ", userid='" + userid + '\'' +
                ", createdate=" + createdate +
                ", tasklabelid='" + tasklabelid + '\'' +
                ", taskcontent='" + taskcontent + '\'' +
                ", taskbidnumn='" + taskbidnumn + '\'' +
                ", city='" + city + '\'' +
                ", id='" + id + '\'' +
                ", tasktotal='" + tasktotal + '\'' +
                ", consumed='" + consumed + '\'' +
                ", dailyneednum=" + dailyneednum +
                ", taskdays=" + taskdays +
                ", redpacknum=" + redpacknum +
                ", taskendtime=" + taskendtime +
                ", province='" + province + '\'' +
                ", auditstatus='" + auditstatus + '\'' +
                ", dailyamount=" + dailyamount +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", district='" + district + '\'' +
                '}';
    }
}
