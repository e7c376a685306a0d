/*
 * Query parameter names for the router helpers, which Router inherits by implementing this
 * interface; the KEY_ constants are plain string names grouped with them.
 */
package cn.ixvonex.moment.application.router;

public interface RouterParam {


    String PARAM_ID = "param_id";
    String PARAM_TITLE = "param_title";
    String PARAM_USER_ID = "param_userid";
    String PARAM_IMG_THUMB = "param_img_thumb";
    String PARAM_IMG_RAW = "param_img_raw";
    String PARAM_EXTRA = "param_extra";

    String KEY_STORY_DETAIL_NAME = "key_story_detail_name";
    String KEY_STORY_DETAIL_ID = "key_story_detail_id";
    String KEY_STORY_DETAIL_USERID = "key_story_detail_userid";
    String KEY_HOMEPAGE_USERID = "key_homepage_userid";

    String PARAM_TYPE = "param_type";

    String PARAM_URL = "param_url";


}
