package cn.ixvonex.moment.component.network.netservice.model;

/**
 * One recent picture of a followed person or place (MyFocusPerson / MyFocusAddress dynamics).
 * uploadtime is epoch seconds as a string.
 */
public class Focus {

    private String url;
    private String uploadtime;
    private String poiaddress;

    public String getUrl() {
        return url;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public String getPoiaddress() {
        return poiaddress;
    }
}
