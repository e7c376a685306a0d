/*
 * Holds a dynamic as parsed from the server, with most values kept as text. ispraise(), isfans()
 * and isfollow() expose their text flags as booleans, and their setters write "1" or "0" back, so
 * local changes keep the server format. iscollection stays raw text in both directions.
 * praisenumber, commentnumber and itemType are the only int fields.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * One published dynamic (photo or video). Text values arrive as strings: uploadtime is epoch
 * seconds, longitude/latitude/altitude are decimal text, dynamictype is "PIC" or "VIDEO". The flags
 * isfans, isfollow, ispraise and iscollection are "1" or "0". itemType is local only (list layout).
 */
public class DynamicPicture {

    private String id;
    private String userid;
    private String uploadtime;
    private String dynamictype;
    private String privacyType;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetnum;
    private String businesscircle;
    private String address;
    private String poiuid;
    private String poiname;
    private String poiphone;
    private String poipostcode;
    private String poiepoitype;
    private String poiaddress;
    private String longitude;
    private String latitude;
    private String altitude;
    private String weather;
    private String temperature;
    private String pmvalue;
    private String browsingnumber;
    private UserDetails userDetails;
    private List<PictureInfo> picList;
    /**
     * An int, so a caller can change the like count locally: setPraisenumber(getPraisenumber() +
     * 1) turns 5 into 6.
     */
    private int praisenumber;
    private int commentnumber;
    private String ispraise;
    private String isfans;
    private String isfollow;
    private String iscollection;
    private DynamicComment userComments;
    private List<DynamicComment> commentsList;
    private UserDynameicExtend userDynameicExtends;
    /**
     * Stays 0 until setItemType is called.
     */
    private int itemType;

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Epoch seconds as text; multiply the parsed value by 1000 for Java millisecond APIs, so "60"
     * becomes 60000.
     */
    public String getUploadtime() {
        return uploadtime;
    }

    public String getDynamictype() {
        return dynamictype;
    }

    public String getPrivacyType() {
        return privacyType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetnum() {
        return streetnum;
    }

    public String getBusinesscircle() {
        return businesscircle;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiuid() {
        return poiuid;
    }

    public String getPoiname() {
        return poiname;
    }

    public String getPoiphone() {
        return poiphone;
    }

    public String getPoipostcode() {
        return poipostcode;
    }

    public String getPoiepoitype() {
        return poiepoitype;
    }

    public String getPoiaddress() {
        return poiaddress;
    }

    /**
     * Coordinates are text. Double.parseDouble throws NullPointerException on null and
     * NumberFormatException on malformed text.
     */
    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getAltitude() {
        return altitude;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getPmvalue() {
        return pmvalue;
    }

    public String getBrowsingnumber() {
        return browsingnumber;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    /**
     * Null when the JSON has no picList.
     */
    public List<PictureInfo> getPicList() {
        return picList;
    }

    public int getPraisenumber() {
        return praisenumber;
    }

    public void setPraisenumber(int praisenumber) {
        this.praisenumber = praisenumber;
    }

    public int getCommentnumber() {
        return commentnumber;
    }

    /**
     * Only the exact text "1" is true; null, "0" and any other value read as false.
     */
    public boolean ispraise() {
        return "1".equals(ispraise);
    }

    public void setIspraise(boolean ispraise) {
        // Writes "1" or "0", so ispraise() reads back exactly the boolean that was set.
        this.ispraise = ispraise ? "1" : "0";
    }

    public boolean isfans() {
        return "1".equals(isfans);
    }

    public void setIsfans(boolean isfans) {
        this.isfans = isfans ? "1" : "0";
    }

    public boolean isfollow() {
        return "1".equals(isfollow);
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow ? "1" : "0";
    }

    /**
     * Unlike the three other flags, iscollection is returned and set as raw text, so callers must
     * compare the string themselves.
     */
    public String getIscollection() {
        return iscollection;
    }

    public void setIscollection(String iscollection) {
        this.iscollection = iscollection;
    }

    public DynamicComment getUserComments() {
        return userComments;
    }

    public List<DynamicComment> getCommentsList() {
        return commentsList;
    }

    public UserDynameicExtend getUserDynameicExtends() {
        return userDynameicExtends;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
