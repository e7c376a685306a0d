/*
 * Represents a followed place: its address text, picnum, coordinates and poiuid, together with the
 * Focus dynamics posted there. Values are stored and returned as given, and the list is kept by
 * reference.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * 地点
 */

public class MyFocusAddress {

    private String address;
    /**
     * picnum is a String, so any counting or comparison must parse it. Nothing here ties it to the
     * size of dynamics.
     */
    private String picnum;
    /**
     * Coordinates stay as text with no range or format check.
     */
    private String longitude;
    private String latitude;
    private String poiuid;
    private List<Focus> dynamics;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Focus> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<Focus> dynamics) {
        this.dynamics = dynamics;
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

    public String getPicnum() {
        return picnum;
    }

    public void setPicnum(String picnum) {
        this.picnum = picnum;
    }

    public String getPoiuid() {
        return poiuid;
    }

    public void setPoiuid(String poiuid) {
        this.poiuid = poiuid;
    }

    @Override
    public String toString() {
        // Prints dynamics second, before the scalar fields, unlike the declaration order.
        return "MyFocusAddress{" +
                "address='" + address + '\'' +
                ", dynamics=" + dynamics +
                ", picnum='" + picnum + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", poiuid='" + poiuid + '\'' +
                '}';
    }
}
