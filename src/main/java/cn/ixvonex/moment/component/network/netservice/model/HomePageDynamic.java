/*
 * Carries one upload event for the home page: the album and picture lists, the city, the upload
 * time and the user id. The constructor or the setters store the fields and the getters return
 * them unchanged. Lists are held by reference and nothing is validated.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

public class HomePageDynamic {

    private List<AblumInfo> albumList;
    private String city;
    private List<PictureInfo> picList;
    /**
     * Kept as the raw string with no parsing or format check, so any sorting or display by time
     * has to parse it first.
     */
    private String uploadtime;
    private String userid;

    public HomePageDynamic(List<AblumInfo> albumList, String city, List<PictureInfo> picList, String uploadtime, String userid) {
        this.albumList = albumList;
        this.city = city;
        this.picList = picList;
        this.uploadtime = uploadtime;
        this.userid = userid;
    }

    public List<AblumInfo> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<AblumInfo> albumList) {
        this.albumList = albumList;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<PictureInfo> picList) {
        this.picList = picList;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Prints picList last, unlike the field and constructor order.
        return "HomePageDynamic{" +
                "albumList=" + albumList +
                ", city='" + city + '\'' +
                ", uploadtime='" + uploadtime + '\'' +
                ", userid='" + userid + '\'' +
                ", picList=" + picList +
                '}';
    }
}
