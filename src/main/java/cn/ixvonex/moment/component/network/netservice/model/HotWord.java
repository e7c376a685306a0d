/*
 * Describes one place result. It holds point-of-interest data (poiname, poiepoitype, poiphone,
 * poipostcode, poiuid), an address split into province, city, district, street and streetnum, the
 * coordinates, and the keyword. Every value is a String that the setters store and the getters
 * return unchanged. Nothing here parses, validates or cross-checks the parts, so address and
 * poiaddress can disagree and the coordinates stay as text.
 */
package cn.ixvonex.moment.component.network.netservice.model;

/**
 * 地点类
 */
public class HotWord {

    /**
     * The fields have no access modifier, so other classes in this package can read and write them
     * directly without the setters. Each one starts as null.
     */
    String address;
    String poiname;
    String streetnum;
    String poiaddress;
    String street;
    String keyword;
    String city;
    String businesscircle;
    String poiepoitype;
    String poiphone;
    String province;
    /**
     * Longitude and latitude are text rather than numbers, so any distance or map use must parse
     * them and deal with null or malformed values first.
     */
    String longitude;
    String latitude;
    /**
     * The class keeps Object's equals and hashCode, so two instances with the same poiuid are
     * still distinct as set members or map keys.
     */
    String poiuid;
    String district;
    String poipostcode;   // 邮编


    public String getPoiname() {
        return poiname;
    }

    public void setPoiname(String poiname) {
        this.poiname = poiname;
    }

    public String getStreetnum() {
        return streetnum;
    }

    public void setStreetnum(String streetnum) {
        this.streetnum = streetnum;
    }

    public String getPoiaddress() {
        return poiaddress;
    }

    public void setPoiaddress(String poiaddress) {
        this.poiaddress = poiaddress;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBusinesscircle() {
        return businesscircle;
    }

    public void setBusinesscircle(String businesscircle) {
        this.businesscircle = businesscircle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiepoitype() {
        return poiepoitype;
    }

    public void setPoiepoitype(String poiepoitype) {
        this.poiepoitype = poiepoitype;
    }

    public String getPoiphone() {
        return poiphone;
    }

    public void setPoiphone(String poiphone) {
        this.poiphone = poiphone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPoiuid() {
        return poiuid;
    }

    public void setPoiuid(String poiuid) {
        this.poiuid = poiuid;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getPoipostcode() {
        return poipostcode;
    }

    public void setPoipostcode(String poipostcode) {
        this.poipostcode = poipostcode;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order, each in single quotes, so a null field
        // shows as 'null' and an empty one as ''.
        return "HotWord{" +
                "address='" + address + '\'' +
                ", poiname='" + poiname + '\'' +
                ", streetnum='" + streetnum + '\'' +
                ", poiaddress='" + poiaddress + '\'' +
                ", street='" + street + '\'' +
                ", keyword='" + keyword + '\'' +
                ", city='" + city + '\'' +
                ", businesscircle='" + businesscircle + '\'' +
                ", poiepoitype='" + poiepoitype + '\'' +
                ", poiphone='" + poiphone + '\'' +
                ", province='" + province + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", poiuid='" + poiuid + '\'' +
                ", district='" + district + '\'' +
                ", poipostcode='" + poipostcode + '\'' +
                '}';
    }

}
