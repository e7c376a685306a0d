/*
 * Mutable holder for a place and its address: a point-of-interest group (id, name, phone,
 * postcode, type, address), then administrative parts from province down to street number, plus a
 * separate full address string. Every field has a plain getter and setter with no checks. Any
 * string may be null, while the int type defaults to zero.
 */
package cn.ixvonex.moment.component.network.netservice.model;

public class UserLocation{

	private String poiuid;
	private String poiname;
	private String poiphone;
	private String poipostcode;
	private int poiepoitype;
	/**
	 * The only numeric field; it stays 0 until set, so an unset type cannot be told apart from a
	 * real 0.
	 */
	private String poiaddress;
	private String province;
	private String district;
	private String city;
	private String street;
	private String streetnum;
	private String businesscircle;
	/**
	 * Kept apart from poiaddress; nothing here copies one into the other or builds this value from
	 * the parts above.
	 */
	private String address;

	public String getPoiuid() {
		return poiuid;
	}

	public void setPoiuid(String poiuid) {
		this.poiuid = poiuid;
	}

	public String getPoiname() {
		return poiname;
	}

	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}

	public String getPoiphone() {
		return poiphone;
	}

	public void setPoiphone(String poiphone) {
		this.poiphone = poiphone;
	}

	public String getPoipostcode() {
		return poipostcode;
	}

	public void setPoipostcode(String poipostcode) {
		this.poipostcode = poipostcode;
	}

	public int getPoiepoitype() {
		return poiepoitype;
	}

	public void setPoiepoitype(int poiepoitype) {
		this.poiepoitype = poiepoitype;
	}

	public String getPoiaddress() {
		return poiaddress;
	}

	public void setPoiaddress(String poiaddress) {
		this.poiaddress = poiaddress;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetnum() {
		return streetnum;
	}

	public void setStreetnum(String streetnum) {
		this.streetnum = streetnum;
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
}
