/*
 * Read-only question model: every field is private with a getter and no setter, so values come
 * only from parsing.
 */
package cn.ixvonex.moment.component.network.netservice.model;

import java.util.List;

/**
 * A question asked at a place. createdate is epoch seconds as a string, latitude and longitude
 * decimal text.
 */
public class Question {

    private String id;
    private String userid;
    private String questions;
    /**
     * Multiply the parsed seconds by 1000 for Java millisecond APIs, so "60" becomes 60000.
     */
    private String createdate;
    private String poiname;
    /**
     * Latitude is declared before longitude here; keep the pair in the right order when parsing
     * both for a map position.
     */
    private String latitude;
    private String longitude;
    private UserDetails userDetails;
    private List<PictureInfo> picList;

    public String getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getQuestions() {
        return questions;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getPoiname() {
        return poiname;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }
}
