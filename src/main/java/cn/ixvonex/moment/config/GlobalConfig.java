/*
 * Shared integer codes: two search-type values and two photo-source request values, each pair
 * numbered 0 and 1.
 */
package cn.ixvonex.moment.config;

public class GlobalConfig {

    public static final int TYPE_SEARCH_NEW = 0;
    public static final int TYPE_SEARCH_FOCUS = 1;
    /**
     * SELECT PHOTO
     */
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_PHOTO = 1;

}
