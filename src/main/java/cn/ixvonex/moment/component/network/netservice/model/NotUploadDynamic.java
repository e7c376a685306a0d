/*
 * Holds one locally stored post that has not been uploaded yet: media paths and sizes, a location,
 * an optional point of interest, a tag and a task id. Because the class extends LitePal's
 * DataSupport, instances can be saved as records in the local database. Callers either pass
 * everything to the long constructor, or start from the empty one and fill groups of fields with
 * the helpers. setLoaction, setGeoAddress or setGeoAddressToo fill the location group, setPoi or
 * setPoiToo fill the POI group, and setTag fills the tag group. Each helper overwrites only its
 * own group, and poiaddress belongs to the location helpers, not to setPoi. A later call to a
 * helper replaces whatever an earlier call wrote to that group.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;

import org.litepal.crud.DataSupport;

public class NotUploadDynamic extends DataSupport {
    /**
     * videopath and imagepath are written only by the constructor and their own setters; none of
     * the location, POI or tag helpers below touch them.
     */
    private String videopath ;
    private String imagepath ;
    // 详细地址
    private String address ;
    // 商圈
    private String businesscircle ;
    // 地址城市
    private String city ;
    // 地址县区
    private String district ;
    // 视频图片高
    private int height ;
    // 地址详细省份
    private String province ;
    // 是否已上传
    private int isupload ;
    //地址纬度
    private double latitude ;
    //地址经度
    private double longitude ;
    //视频图片
    private String photo ;
    //POI地址
    private String poiaddress ;
    //POI类型
    private int poiepoitype ;
    //POI名称
    private String poiname ;
    //POI电话
    private String poiphone ;
    //POI邮政编码
    private String poipostcode ;
    //POI地址ID
    private String poiuid ;

    //街道
    private String street ;
    //街道门牌号
    private String streetnum ;

    /**
     * tagid, tagname and tagtype are written together by setTag; nothing else in the class derives
     * them from other fields.
     */
    private String tagid ;
    private String tagname ;
    private String tagtype ;

    // 视频格式
    private String videoformat ;
    // 视频时长
    private String videotime ;
    // 视频的真实地址
    private String videourl ;
    // 视频大小
    private String videosize ;


    // 图片宽
    private int width ;
    // 领取的任务
    private String taskid ;


    // 保存图片路径
    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinesscircle() {
        return businesscircle;
    }

    public void setBusinesscircle(String businesscircle) {
        this.businesscircle = businesscircle;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Unlike the other getters, this one keeps the field's bare name and returns the raw int; the
     * class gives its values no meaning, so callers compare it themselves.
     */
    public int isupload() {
        return isupload;
    }

    public void setIsupload(int isupload) {
        this.isupload = isupload;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPoiaddress() {
        return poiaddress;
    }

    public void setPoiaddress(String poiaddress) {
        this.poiaddress = poiaddress;
    }

    public int getPoiepoitype() {
        return poiepoitype;
    }

    public void setPoiepoitype(int poiepoitype) {
        this.poiepoitype = poiepoitype;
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

    public String getPoiuid() {
        return poiuid;
    }

    public void setPoiuid(String poiuid) {
        this.poiuid = poiuid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getTagtype() {
        return tagtype;
    }

    public void setTagtype(String tagtype) {
        this.tagtype = tagtype;
    }

    public String getVideoformat() {
        return videoformat;
    }

    public void setVideoformat(String videoformat) {
        this.videoformat = videoformat;
    }

    public String getVideosize() {
        return videosize;
    }

    public void setVideosize(String videosize) {
        this.videosize = videosize;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Arguments are positional and their order differs from the field order. imagepath comes first
     * and longitude comes before latitude, so swapping the two doubles or any two Strings compiles
     * without error. taskid is not a parameter and stays null until setTaskid is called.
     */
    public NotUploadDynamic(String imagepath, double longitude, double latitude, String poiuid, String poiname,
                            String poiphone, String poipostcode, int poiepoitype, String poiaddress, String province, String district,
                            String city, String street, String streetnum, String businesscircle, String address, String photo, int width,
                            int height, String tagid, String tagtype, String tagname, String videopath, String videourl,
                            String videosize, String videoformat, String videotime, int isupload) {
        this.videopath = videopath;
        this.imagepath = imagepath;
        this.address = address;
        this.businesscircle = businesscircle;
        this.city = city;
        this.district = district;
        this.height = height;
        this.isupload = isupload;
        this.latitude = latitude;
        this.longitude = longitude;
        this.photo = photo;
        this.poiaddress = poiaddress;
        this.poiepoitype = poiepoitype;
        this.poiname = poiname;
        this.poiphone = poiphone;
        this.poipostcode = poipostcode;
        this.poiuid = poiuid;
        this.province = province;
        this.street = street;
        this.streetnum = streetnum;
        this.tagid = tagid;
        this.tagname = tagname;
        this.tagtype = tagtype;
        this.videoformat = videoformat;
        this.videosize = videosize;
        this.videotime = videotime;
        this.videourl = videourl;
        this.width = width;
    }

    /**
     * Leaves every field at its Java default (null, 0 or 0.0), so the record can be built step by
     * step with the group helpers.
     */
    public NotUploadDynamic() {
    }

    public void setLoaction(AMapLocation loaction) {
        // The null check is done once and reused on every line. For a null location every
        // coordinate becomes 0.0 and every text field an empty string, so setLoaction(null) clears
        // the location group instead of throwing.
        boolean isNull = loaction == null ;
        setLongitude(isNull ? 0.0 : loaction.getLongitude());
        setLatitude(isNull ? 0.0 : loaction.getLatitude());
        // poiaddress and address both receive getAddress(), so after this call the two fields hold
        // the same text.
        setPoiaddress(isNull ? "" : loaction.getAddress());
        setProvince(isNull ? "" : loaction.getProvince());
        setDistrict(isNull ? "" : loaction.getDistrict());
        setCity(isNull ? "" : loaction.getCity());
        setStreetnum(isNull ? "" : loaction.getStreetNum());
        setStreet(isNull ? "" : loaction.getStreet());
        setAddress(isNull ? "" : loaction.getAddress());
        // businesscircle is filled from getStreet(), so it ends up equal to street.
        setBusinesscircle(isNull ? "" : loaction.getStreet());
    }

    /**
     * Writes the same ten fields as setLoaction, but from a GeoAddress, with the same 0.0 and
     * empty-string defaults for a null argument. Whichever of the two is called last decides the
     * stored location.
     */
    public void setGeoAddress(GeoAddress address){
        boolean isNull = address == null ;
        setLongitude(isNull ? 0.0 : address.getLongitude());
        setLatitude(isNull ? 0.0 : address.getLatitude());
        setPoiaddress(isNull ? "" : address.getAddress());
        setProvince(isNull ? "" : address.getProvince());
        setDistrict(isNull ? "" : address.getDistrict());
        setCity(isNull ? "" : address.getCity());
        setStreetnum(isNull ? "" : address.getStreetNum());
        setStreet(isNull ? "" : address.getStreet());
        setAddress(isNull ? "" : address.getAddress());
        setBusinesscircle(isNull ? "" : address.getStreet());
    }
    /**
     * There is no null guard here: each argument is stored as given, so a null String stays null
     * instead of becoming empty. vAddress goes to both poiaddress and address, and vStreet goes to
     * both street and businesscircle.
     */
    public void setGeoAddressToo(double vLongitude,
                                 double vLatitude,
                                 String vAddress,
                                 String vProvince,
                                 String vDistrict,
                                 String city,
                                 String vStreetNum,
                                 String vStreet) {
        setLongitude(vLongitude);
        setLatitude(vLatitude);
        setPoiaddress(vAddress);
        setProvince(vProvince);
        setDistrict(vDistrict);
        setCity(city);
        setStreetnum(vStreetNum);
        setStreet(vStreet);
        setAddress(vAddress);
        setBusinesscircle(vStreet);
    }

    /**
     * Writes only the POI id, name, phone, postcode and type; poiaddress and the coordinates are
     * left to the location helpers. A null item yields empty strings.
     */
    public void setPoi(PoiItem item) {
        boolean isNull = item == null ;
        setPoiuid(isNull ? "" : item.getPoiId());
        setPoiname(isNull ? "" : item.getTitle());
        setPoiphone(isNull ? "" : item.getTel());
        setPoipostcode(isNull ? "" : item.getPostcode());
        // The type is 0 whether or not an item was given, so any other type has to be set
        // afterwards with setPoiepoitype.
        setPoiepoitype(0);
    }
    /**
     * Writes the same fields as setPoi, but from raw values and without the null-to-empty
     * conversion, so null arguments are stored as null.
     */
    public void setPoiToo(String vPoiId,
                          String vTitle,
                          String vTel,
                          String vPostcode) {
        setPoiuid(vPoiId);
        setPoiname(vTitle);
        setPoiphone(vTel);
        setPoipostcode(vPostcode);
        setPoiepoitype(0);
    }

    /**
     * A null tag leaves all three tag fields as empty strings rather than null; otherwise tagid
     * comes from tag.getId().
     */
    public void setTag(Tag tag) {
        boolean isNull = tag == null ;
        setTagid(isNull ? "" : tag.getId());
        setTagname(isNull ? "" : tag.getTagname());
        setTagtype(isNull ? "" : tag.getTagtype());
    }


}
