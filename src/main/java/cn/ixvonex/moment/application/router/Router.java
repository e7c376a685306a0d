/*
 * Routing front end for the app: static helpers build a RouterBuilder on the shared Router
 * singleton, put the target page, the login requirement and the arguments into query parameters,
 * and return whether the route succeeded. The page and pageLocal overloads all lead into the
 * five-argument page. The named helpers start from onPageLocal or pageLocal and add their own keys
 * before routing. The same singleton also keeps a small key/value cache that callers fill before
 * routing and that others read back with getCache, as RouterTablePage does for intent flags and
 * the login redirect does for the pending uri. Routing relies on the table that RouterManager.init
 * installs.
 */
package cn.ixvonex.moment.application.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quametro.www.router.BaseRouter;
import com.quametro.www.router.RouterBuilder;
import com.quametro.www.router.RouterCallback;
import com.quametro.www.router.RouterResponse;
import com.quametro.www.router.RouterTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Routing facade. The "ixvonex" scheme resolves type as a PageMap constant name, while the local
 * "timepic" scheme takes type as a fully qualified activity class name. The two scheme strings
 * differ by one letter and reach different handlers.
 */
public class Router extends BaseRouter implements RouterTablePageKey,RouterParam {
    /**
     * Private, so the only instance is the one held by Inner.
     */
    private Router() {
    }

    /**
     * Key names that callers pass values under, mostly through setCache/getCache; the string of
     * KEY_INTENT_FLAG is the cache key RouterTablePage reads Intent flags from, and KEY_HOME_MORE
     * is also used as a query key by homeMore and searchMore.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_STORY = "key_story";
    public static final String KEY_IMG_THUMB = "key_img_thumb";
    public static final String KEY_IMG_RAW = "key_img_raw";
    public static final String KEY_HOME_MORE = "key_home_more";
    public static final String KEY_TIME_START = "key_time_start";
    public static final String KEY_TIME_END = "key_time_end";

    public static final String KEY_ADDRESS = "key_address";
    public static final String KEY_QUESTION = "key_question";
    public static final String KEY_USER_LOCATION = "key_user_location";
    public static final String KEY_USER_DETAIL = "key_user_detail";
    public static final String KEY_USER_LOCATION_LIST = "key_user_location_list";
    public static final String KEY_USER_INTEREST_LIST = "key_user_interest_list";
    public static final String KEY_HOT_WORD = "key_hot_word";
    public static final String KEY_TO_URI = "key_to_uri";
    public static final String KEY_INTENT_FLAG = "intent_flag";

    /**
     * Further cache keys for map screens; a value must be set with setCache shortly before the
     * route, because getCache removes it on its first successful read.
     */
    public static final String KEY_MAP_QUESTION_MAP = "key_map_question_map";
    public static final String KEY_MAP_DYNAMIC_PICTURE = "key_map_dynamic_picture";
    public static final String KEY_MAP_TASK_MAP = "key_map_task_map";
    public static final String KEY_MAP_MARKER_AGGREGATE = "key_map_marker_aggregate";


    /**
     * Holder idiom: the JVM initializes this class, and so creates the instance, only on the first
     * getInstance call, and class initialization runs once even when calls overlap.
     */
    private static class Inner {
        public static final Router instance = new Router();
    }

    public static Router getInstance() {
        return Inner.instance;
    }

    /**
     * Works on the singleton's current router table, so the table installed by RouterManager.init
     * must already be in place.
     */
    public static void register(RouterTable routerTable) {
        getInstance().getRouterTable().register(routerTable);
    }

    public static void unRegister(RouterTable routerTable) {
        getInstance().getRouterTable().unRegister(routerTable);
    }

    /**
     * The four route overloads differ only in taking a String or a Uri and an optional callback;
     * each forwards to the inherited routeInternal on the singleton.
     */
    public static RouterResponse route(Context context, String uri) {
        return getInstance().routeInternal(context, uri);
    }

    public static RouterResponse route(Context context, Uri uri) {
        return getInstance().routeInternal(context, uri);
    }

    public static RouterResponse route(Context context, String uri, RouterCallback routerCallback) {
        return getInstance().routeInternal(context, uri, routerCallback);
    }

    public static RouterResponse route(Context context, Uri uri, RouterCallback routerCallback) {
        return getInstance().routeInternal(context, uri, routerCallback);
    }

    /**
     * Created lazily by both accessors, so it stays null until the first get or set.
     */
    private Map<String, Object> cache;

    public static Object getCache(String key) {
        return getInstance().getCacheInternal(key);
    }

    public static void setCache(String key, Object object) {
        getInstance().setCacheInternal(key, object);
    }


    // A cached value is handed out once and then removed
    private Object getCacheInternal(String key) {
        // A stored null value looks the same as a missing key and stays in the map, since removal
        // happens only for non-null results.
        if (cache == null)
            cache = new HashMap<>();
        Object result = cache.get(key);
        if (result!=null){
            cache.remove(key);
        }
        return result;
    }

    /**
     * Overwrites any earlier value under the same key, so only the latest object is handed out.
     */
    private void setCacheInternal(String key, Object object) {
        if (cache == null)
            cache = new HashMap<>();
        cache.put(key, object);
    }


    /**
     * Every builder is bound to the singleton, so route() on it uses the same table and listeners
     * as the static route methods.
     */
    public static RouterBuilder builder(Context context) {
        return new RouterBuilder(context, getInstance());
    }


    /**
     * Builder for the "ixvonex" scheme, where the activity argument must be a PageMap constant
     * name rather than a class name.
     */
    public static RouterBuilder onPage(Context context, String activity) {
        return builder(context)
                .schema("ixvonex").path(RouterTablePage.PATH_PAGE)
                .appendQuery(RouterTablePage.QUERY_PARAM_TYPE, activity);
    }

    /**
     * Defaults needAutoLogin to false and params to null, then reaches the five-argument page with
     * the "ixvonex" scheme.
     */
    public static boolean page(Context context, String activity) {
        return page(context, activity, false);
    }

    public static boolean page(Context context, String activity, boolean needAutoLogin) {
        return page(context, activity, needAutoLogin, null);
    }

    public static boolean page(Context context, String activity, HashMap<String, String> params) {
        return page(context, activity, false, params);
    }

    public static boolean page(Context context, String activity, boolean needAutoLogin, HashMap<String, String> params) {
        return page("ixvonex", context, activity, needAutoLogin, params);
    }

    /**
     * Same uri shape as onPage but with the local scheme, so type is handed to Class.forName as a
     * full class name.
     */
    public static RouterBuilder onPageLocal(Context context, String activity) {
        return builder(context)
                .schema(RouterTablePage.SCHEME_LOCAL).path(RouterTablePage.PATH_PAGE)
                .appendQuery(RouterTablePage.QUERY_PARAM_TYPE, activity);
    }

    /**
     * Defaults needAutoLogin to false and params to null, then reaches the five-argument page with
     * SCHEME_LOCAL.
     */
    public static boolean pageLocal(Context context, String activity) {
        return pageLocal(context, activity, false);
    }

    public static boolean pageLocal(Context context, String activity, boolean needAutoLogin) {
        return pageLocal(context, activity, needAutoLogin, null);
    }

    public static boolean pageLocal(Context context, String activity, HashMap<String, String> params) {
        return pageLocal(context, activity, false, params);
    }

    public static boolean pageLocal(Context context, String activity, boolean needAutoLogin, HashMap<String, String> params) {
        return page(RouterTablePage.SCHEME_LOCAL, context, activity, needAutoLogin, params);
    }


    /**
     * Builds a uri with the given scheme, path /page, then type and login, then one query pair for
     * each params entry. Example: pageLocal(ctx, "x.LoginActivity", true, null) gives
     * type=x.LoginActivity and login=true. With login=true, needLogin in the table sends a
     * logged-out user to login first.
     */
    public static boolean page(String scheme, Context context, String activity, boolean needAutoLogin, HashMap<String, String> params) {
        RouterBuilder builder = builder(context)
                .schema(scheme).path(RouterTablePage.PATH_PAGE)
                .appendQuery(RouterTablePage.QUERY_PARAM_TYPE, activity)
                .appendQuery(RouterTableImplBase.QUERY_PARAM_LOGIN, needAutoLogin);
        if (params != null) {
            for (Map.Entry<String, String> me : params.entrySet()) {
                builder.appendQuery(me.getKey(), me.getValue());
            }
        }
        // Only the success flag is returned; the RouterResponse itself is dropped.
        return builder.route().isSuccess();
    }

    public static boolean camera(Context context) {
        return onPageLocal(context, "cn.ixvonex.moment.module.camera.CameraActivity")
                .route()
                .isSuccess();
    }


    /**
     * The helpers below name their activity by full class name under the local scheme, so moving
     * or renaming an activity means editing the string here, or Class.forName fails at route time.
     */
    public static boolean dynamicDetail(Context context, String param_id) {
        return onPageLocal(context, "cn.ixvonex.moment.module.home.DynamicDetailActivity")
                .appendQuery(PARAM_ID, param_id)
                .route()
                .isSuccess();
    }

    /**
     * The second id travels in PARAM_EXTRA, the general slot that other helpers also use for
     * titles, flags and keywords.
     */
    public static boolean dynamicDetail(Context context, String param_id, String param_bfid) {
        return onPageLocal(context, "cn.ixvonex.moment.module.home.DynamicDetailActivity")
                .appendQuery(PARAM_ID, param_id)
                .appendQuery(PARAM_EXTRA, param_bfid)
                .route()
                .isSuccess();
    }

    public static boolean tagList(Context context, String param_id) {
        return onPageLocal(context, "cn.ixvonex.moment.module.home.TagListActivity")
                .appendQuery(PARAM_ID, param_id)
                .route()
                .isSuccess();
    }

    /**
     * Opens the same MoreActivity as homeMore with the fixed code 2009 in KEY_HOME_MORE, and adds
     * the search word in PARAM_TITLE and param_type in PARAM_TYPE.
     */
    public static boolean searchMore(Context context, String searchword, String param_type) {
        return onPageLocal(context, "cn.ixvonex.moment.module.home.MoreActivity")
                .appendQuery(KEY_HOME_MORE, 2009)
                .appendQuery(PARAM_TITLE, searchword)
                .appendQuery(PARAM_TYPE, param_type)
                .route()
                .isSuccess();
    }

    public static boolean homeMore(Context context, int code) {
        return onPageLocal(context, "cn.ixvonex.moment.module.home.MoreActivity")
                .appendQuery(KEY_HOME_MORE, code)
                .route()
                .isSuccess();
    }

    public static boolean dashangList(Context context, String param_id) {
        return onPageLocal(context, "cn.ixvonex.moment.module.user.DaShangListActivity")
                .appendQuery(PARAM_ID, param_id)
                .route()
                .isSuccess();
    }

    public static boolean web(Context context, String param_url, String param_title) {
        return onPageLocal(context, "cn.ixvonex.moment.module.home.WebActivity")
                .appendQuery(PARAM_URL, param_url)
                .appendQuery(PARAM_TITLE, param_title)
                .route()
                .isSuccess();
    }


    /**
     * sortyDetailList, moudleDetailList and ablumDetailList all open StoryDetailActivity with id
     * and title; only the PARAM_TYPE value ("story", "moudle", "ablum") tells the three apart.
     */
    public static boolean sortyDetailList(Context context, String detailid, String title) {
        return onPageLocal(context, "cn.ixvonex.moment.module.home.StoryDetailActivity")
                .appendQuery(PARAM_ID, detailid)
                .appendQuery(PARAM_TITLE, title)
                .appendQuery(PARAM_TYPE, "story")
                .route()
                .isSuccess();
    }

    /**
     * The boolean param_data is appended under PARAM_EXTRA.
     */
    public static boolean invite(Context context, String param_id, boolean param_data) {
        return onPageLocal(context, "cn.ixvonex.moment.module.user.InviteActivity")
                .appendQuery(PARAM_ID, param_id)
                .appendQuery(PARAM_EXTRA, param_data)
                .route()
                .isSuccess();
    }

    public static boolean moudleDetailList(Context context, String detailid, String title) {
        return onPageLocal(context, "cn.ixvonex.moment.module.home.StoryDetailActivity")
                .appendQuery(PARAM_ID, detailid)
                .appendQuery(PARAM_TITLE, title)
                .appendQuery(PARAM_TYPE, "moudle")
                .route()
                .isSuccess();
    }

    /**
     * openCamera goes in PARAM_EXTRA next to the type value ablum.
     */
    public static boolean ablumDetailList(Context context, String ablumid, String name, boolean openCamera) {
        return onPageLocal(context, "cn.ixvonex.moment.module.home.StoryDetailActivity")
                .appendQuery(PARAM_ID, ablumid)
                .appendQuery(PARAM_TITLE, name)
                .appendQuery(PARAM_EXTRA, openCamera)
                .appendQuery(PARAM_TYPE, "ablum")
                .route()
                .isSuccess();
    }


    public static boolean interestList(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.user.UserInterestListActivity");
    }

    public static boolean locationList(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.user.UserLocationListActivity");
    }

    /**
     * Passing true sets login=true, so a logged-out user is sent to LoginActivity and this uri is
     * kept under KEY_TO_URI instead of opening the list.
     */
    public static boolean myFocus(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.user.MyFollowUserListActivity", true);
    }

    public static boolean myFans(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.user.MyFansListActivity", true);
    }

    public static boolean otherFocus(Context context, String userId) {
        return onPageLocal(context, "cn.ixvonex.moment.module.user.OtherFollowListActivity")
                .appendQuery(PARAM_ID, userId)
                .route()
                .isSuccess();
    }

    public static boolean otherFans(Context context, String userId) {
        return onPageLocal(context, "cn.ixvonex.moment.module.user.OtherFansListActivity")
                .appendQuery(PARAM_ID, userId)
                .route()
                .isSuccess();
    }

    public static boolean userDynamicList(Context context, String userId, String title) {
        return onPageLocal(context, "cn.ixvonex.moment.module.user.UserDynamicListActivity")
                .appendQuery(PARAM_ID, userId)
                .appendQuery(PARAM_EXTRA, title)
                .route()
                .isSuccess();
    }
    /**
     * A null or empty title becomes an empty string, so PARAM_EXTRA is always present in the uri.
     */
    public static boolean myPhotos(Context context, String title) {
        return onPageLocal(context, "cn.ixvonex.moment.module.user.MyPhotosActivity")
                .appendQuery(PARAM_EXTRA, TextUtils.isEmpty(title)?"":title)
                .route()
                .isSuccess();
    }
    /**
     * otherUser and myHome build the same uri; the page receives only the user id in both cases.
     */
    public static boolean otherUser(Context context, String userId) {
        return onPageLocal(context, "cn.ixvonex.moment.module.user.HomePageActivity")
                .appendQuery(PARAM_ID, userId)
                .route()
                .isSuccess();
    }
    public static boolean myHome(Context context, String userId) {
        return onPageLocal(context, "cn.ixvonex.moment.module.user.HomePageActivity")
                .appendQuery(PARAM_ID, userId)
                .route()
                .isSuccess();
    }


    public static boolean userCommentDynamicList(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.user.UserCommentDynamicListActivity");
    }

    public static boolean userIntegralList(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.user.UserIntegralListActivity");
    }

    /**
     * Routed without the login flag, so it opens directly even when no user is logged in.
     */
    public static boolean login(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.user.LoginActivity");
    }


    /**
     * type is an int here, while messageList passes a String under the same PARAM_TYPE key.
     */
    public static boolean dynamicList(Context context,int type) {
        return onPageLocal(context, "cn.ixvonex.moment.module.home.DynamicListActivity")
                .appendQuery(PARAM_TYPE, type)
                .route()
                .isSuccess();
    }
    public static boolean dynamicListNearby(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.home.DynamicListNearbyActivity");
    }
    public static boolean dynamicListAddress(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.home.DynamicListAddressActivity");
    }

    public static boolean selectLoc(Context context){
        return pageLocal(context, "cn.ixvonex.moment.module.function.activity.SelectLocationActivity");
    }
    public static boolean selectLocMap(Context context){
        return pageLocal(context, "cn.ixvonex.moment.module.function.activity.SelectLocationMapActivity");
    }
    public static boolean dynamicSearch(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.home.DynamicListSearchActivity");
    }

    public static boolean searchUser(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.user.SearchUserListActivity");
    }

    public static boolean searchCity(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.home.SearchCityListActivity");
    }

    public static boolean userFootprint(Context context, String userId) {
        return onPageLocal(context, "cn.ixvonex.moment.module.user.UserFootprintActivity")
                .appendQuery(PARAM_ID, userId)
                .route()
                .isSuccess();
    }

    public static boolean tagDynamic(Context context, String keyword) {
        return onPageLocal(context, "cn.ixvonex.moment.module.home.HotLabelDynamicListActivity")
                .appendQuery(PARAM_EXTRA, keyword)
                .route()
                .isSuccess();
    }

    public static boolean mapDynamic(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.home.MapDynamicActivity");
    }
    public static boolean noUpload(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.user.NoUploadActivity",true);
    }
    public static boolean messageList(Context context,String type) {
        return onPageLocal(context, "cn.ixvonex.moment.module.message.MessageListActivity")
                .appendQuery(PARAM_TYPE,type)
                .route().isSuccess();
    }

    public static boolean photoView(Context context) {
       return pageLocal(context, "cn.ixvonex.moment.module.function.activity.PhotoActivity");
    }

    /**
     * questionAsk, questionList, questionJoinList and answerQuestion pass true and need a
     * logged-in user; mapQuestionList and questionDetail do not.
     */
    public static boolean questionAsk(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.question.QuestionAskActivity", true);
    }

    public static boolean questionList(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.question.QuestionHistoryListActivity", true);
    }

    public static boolean questionJoinList(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.question.QuestionJoinListActivity", true);
    }

    /**
     * 地图上一组问题，取缓存 KEY_MAP_QUESTION_MAP
     */
    public static boolean mapQuestionList(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.question.MapQuestionListActivity");
    }

    /**
     * 问题详情与回答，取缓存 KEY_QUESTION
     */
    public static boolean questionDetail(Context context) {
        return pageLocal(context, "cn.ixvonex.moment.module.question.QuestionDetailActivity");
    }

    /**
     * 回答问题，取缓存 KEY_QUESTION
     */
    public static boolean answerQuestion(Context context) {
        // The KEY_QUESTION value must be cached right before this call, because getCache removes
        // it after one read.
        return pageLocal(context, "cn.ixvonex.moment.module.question.QuestionAnswerActivity", true);
    }


}
