/*
 * Holds an album's display data (address, city, id, photo URL, tag name) plus an isnextframe
 * string that isClose interprets.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import android.text.TextUtils;

public class AblumInfo {

    private String address;
    private String id;
    private String tagname;
    private String photourl;
    private String city;
    /**
     * Kept as a string. See isClose for how its values are read.
     */
    private String isnextframe;

    /**
     * Takes address, city, id, photourl, tagname, isnextframe, which is not the field order. All
     * six are Strings, so a swap still compiles.
     */
    public AblumInfo(String address, String city, String id, String photourl, String tagname, String isnextframe) {
        this.address = address;
        this.city = city;
        this.id = id;
        this.photourl = photourl;
        this.tagname = tagname;
        this.isnextframe = isnextframe;
    }

    public String getIsnextframe() {
        return isnextframe;
    }

    public void setIsnextframe(String isnextframe) {
        this.isnextframe = isnextframe;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    /**
     * Treats a null or empty isnextframe as closed. Otherwise only "1" counts, so "1" gives true
     * while "0" or "2" gives false.
     */
    public boolean isClose() {
        return TextUtils.isEmpty(isnextframe) ? true : "1".equals(isnextframe);
    }

    @Override
    public String toString() {
        return "AblumInfo{" +
                "address='" + address + '\'' +
                ", id='" + id + '\'' +
                ", tagname='" + tagname + '\'' +
                ", photourl='" + photourl + '\'' +
                ", city='" + city + '\'' +
                ", isnextframe='" + isnextframe + '\'' +
                '}';
    }
}
