/*
 * Holds one task's details as plain text fields, plus the posting user's profile as a UserDetails
 * and its pictures as a list of the inner Pic type. Every value, including coordinates, amounts
 * and counts, is a String that stays null until its setter runs, and nothing here parses,
 * validates or converts. The getters hand back exactly what was set. toString joins every field
 * and renders UserDetails and each Pic through their own toString.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so a new instance has every field null until the
 * matching setter is called.
 */
public class TaskDetail {


    /**
     * address : null
     * picList : [{"picaddress":"null","picsort":"null"}]
     * altitude : null
     * street : null
     * userid : null
     * createdate : null
     * state : null
     * city : null
     * id : null
     * consumed : null
     * taskendtime : null
     * province : null
     * dailyamount : null
     * longitude : null
     * latitude : null
     * district : null
     * tasklabel : null
     * ispati : null
     * tasklabelid : null
     * taskcontent : null
     * taskbidnumn : null
     * tasktotal : null
     * dailyneednum : null
     * redpacknum : null
     * taskdays : null
     * auditstatus : null
     * userDetails : {"birthday":null,"userid":null,"headportrait":null,"fullname":null,"sex":null,"mobile":null,"signature":null,"emotionalstate":null,"occupation":null,"email":null,"qqnumber":null,"ofteninfested":null,"footprinttype":null,"isnewbietask":null}
     */

    private String address;
    /**
     * Altitude, longitude and latitude are kept as text like the address fields, so a caller doing
     * distance or map work must parse them and handle null or non-numeric values itself.
     */
    private String altitude;
    private String street;
    private String userid;
    /**
     * createdate and taskendtime are raw strings with no date format fixed here, so comparing them
     * as text orders them correctly only if every value uses the same fixed-width form.
     */
    private String createdate;
    private String state;
    private String city;
    private String id;
    /**
     * Like dailyamount, dailyneednum, redpacknum, tasktotal and taskdays below, this is a String,
     * so any arithmetic needs a parse, and a null or empty value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String consumed;
    private String taskendtime;
    private String province;
    private String dailyamount;
    private String longitude;
    private String latitude;
    private String district;
    private String tasklabel;
    /**
     * Stored as given; unlike the flags in User and UserDetails, it has no boolean helper.
     */
    private String ispati;
    private String tasklabelid;
    private String taskcontent;
    /**
     * Kept under this exact spelling, since a name-based JSON mapper would match the field name to
     * the key.
     */
    private String taskbidnumn;
    private String tasktotal;
    private String dailyneednum;
    private String redpacknum;
    private String taskdays;
    private String auditstatus;
    /**
     * birthday : null
     * userid : null
     * headportrait : null
     * fullname : null
     * sex : null
     * mobile : null
     * signature : null
     * emotionalstate : null
     * occupation : null
     * email : null
     * qqnumber : null
     * ofteninfested : null
     * footprinttype : null
     * isnewbietask : null
     */

    private UserDetails userDetails;
    /**
     * picaddress : null
     * picsort : null
     */

    private List<Pic> picList;

    /**
     * A non-static inner class, so every Pic is tied to an enclosing TaskDetail, and code outside
     * must create one as taskDetail.new Pic(). picsort is text, so ordering pictures by it needs a
     * parse, because in text order "10" comes before "9".
     */
    public class Pic {
        private String picaddress;
        private String picsort;

        public String getPicaddress() {
            return picaddress;
        }

        public void setPicaddress(String picaddress) {
            this.picaddress = picaddress;
        }

        public String getPicsort() {
            return picsort;
        }

        public void setPicsort(String picsort) {
            this.picsort = picsort;
        }

        @Override
        public String toString() {
            return "Pic{" +
                    "picaddress='" + picaddress + '\'' +
                    ", picsort='" + picsort + '\'' +
                    '}';
        }
    }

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

    public String getIspati() {
        return ispati;
    }

    public void setIspati(String ispati) {
        this.ispati = ispati;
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

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object; it is null until setPicList is called.
     */
    public List<Pic> getPicList() {
        return picList;
    }

    /**
     * Keeps the caller's list reference as it is.
     */
    public void setPicList(List<Pic> picList) {
        this.picList = picList;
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

    /**
     * Returns the nested profile as set, or null when none was set.
     */
    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Most string fields are wrapped in single quotes, but altitude, createdate, taskendtime,
        // longitude, latitude, userDetails and picList are not. A null prints as null in either
        // style, e.g. a null city gives city='null'.
        return "TaskDetail{" +
                "address='" + address + '\'' +
                ", altitude=" + altitude +
                ", street='" + street + '\'' +
                ", userid='" + userid + '\'' +
                ", createdate=" + createdate +
                ", state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", id='" + id + '\'' +
                ", consumed='" + consumed + '\'' +
                ", taskendtime=" + taskendtime +
                ", province='" + province + '\'' +
                ", dailyamount='" + dailyamount + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", district='" + district + '\'' +
                ", tasklabel='" + tasklabel + '\'' +
                ", ispati='" + ispati + '\'' +
                ", tasklabelid='" + tasklabelid + '\'' +
                ", taskcontent='" + taskcontent + '\'' +
                ", taskbidnumn='" + taskbidnumn + '\'' +
                ", tasktotal='" + tasktotal + '\'' +
                ", dailyneednum='" + dailyneednum + '\'' +
                ", redpacknum='" + redpacknum + '\'' +
                ", taskdays='" + taskdays + '\'' +
                ", auditstatus='" + auditstatus + '\'' +
                ", userDetails=" + userDetails +
                ", picList=" + picList +
                '}';
    }
}
