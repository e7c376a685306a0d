package cn.ixvonex.moment.component.network.netservice.model;

/**
 * One picture (or video cover) of a dynamic or question. width and height are numeric text, rgb is
 * the 6-digit hex main colour, privacyType "1" means visible to the owner only.
 */
public class PictureInfo {

    private String id;
    private String url;
    private String videourl;
    private String width;
    private String height;
    private String rgb;
    private String privacyType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getRgb() {
        return rgb;
    }

    public String getPrivacyType() {
        return privacyType;
    }
}
