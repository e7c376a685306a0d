/*
 * Location holder with getters only; the fields are set only through parsing, because there is no
 * constructor or setter.
 */
package cn.ixvonex.moment.component.network.netservice.model;

/**
 * A resolved location, copied into a NotUploadDynamic by NotUploadDynamic.setGeoAddress.
 */
public class GeoAddress {

    /**
     * Stored as a double, so a missing coordinate reads as 0.0 rather than null and needs no text
     * parsing.
     */
    private double longitude;
    private double latitude;
    private String address;
    private String province;
    private String district;
    private String city;
    private String streetNum;
    private String street;

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getStreet() {
        return street;
    }
}
