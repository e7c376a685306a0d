/*
 * Builds a search panel around a SearchView and fills its result sections from two separate async
 * searches. When the keyboard's GO or SEARCH action fires, search stores the keyword and clears
 * all four result containers. It then starts an AMap POI search, whose results fill the address
 * section through onPoiSearched. It also starts an app API query, whose reply fills the user,
 * story and tag sections. The keyword field is shared by every step: it drops stale API replies,
 * it is highlighted in rows and tips, and it is passed to the "more" routes. Hot words and
 * recommended users are pushed in from outside through setters, and clicks on the cancel button,
 * the "more" labels and the hot words all go through one onClick switch keyed on view id.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.HotWord;
import cn.ixvonex.moment.component.network.netservice.model.RecommendUser;
import cn.ixvonex.moment.component.network.netservice.model.SearchResult;
import cn.ixvonex.moment.component.network.netservice.model.SearchTag;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserExtend;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.component.view.ColorTextView;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.adapter.SearchRecommendUserAdapter;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.Photo;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.gaodesdk.AMapManager;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * The view is its own click, editor-action, text-watcher and POI-search listener, so each callback
 * reads and writes the same fields directly.
 */
public class DynamicSearchView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, PoiSearch.OnPoiSearchListener {


    /**
     * Created in init and reused for every row, tip and hot-word chip inflated later.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Its inner EditText is not exposed by the widget; initKeywordStyle finds it by the framework
     * id and stores it in searchText.
     */
    private SearchView item_search_input;
    private TextView item_search_cancel;
    private ScrollView item_search_result_scrollview;
    private RecyclerView item_search_recommend_user_recyclerview;
    private FlowLayout item_search_hotwords_flowlayout;

    private LinearLayout item_search_result_tag_container;
    private LinearLayout item_search_result_address_container;
    private LinearLayout item_search_result_user_container;
    private LinearLayout item_search_result_story_container;
    /**
     * Each "more" label is shown only when its section reports more than three matches, and routes
     * through onClick to the full list for that section.
     */
    private TextView item_search_result_address_more,
                     item_search_result_story_more,
                     item_search_result_user_more,
                     item_search_result_tag_more;

    /**
     * The last keyword passed to search. Replies for any other key are dropped, and rows, tips and
     * "more" routes use this value.
     */
    private String keyword;

    /**
     * Stays null until initKeywordStyle finds the framework text field; initEvent dereferences it,
     * so that lookup must succeed first.
     */
    private EditText searchText;
    /**
     * Highlight colour that findAndSetStrColor applies to occurrences of the keyword in names and
     * tips.
     */
    private final String color = "#32AFE0";

    /**
     * Each constructor ends in init, so the view is wired the same way whether it is built in code
     * or inflated from XML.
     */
    public DynamicSearchView(Context context) {
        super(context);
        init();
    }

    public DynamicSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Generic lookup helper with an unchecked cast; a mismatched target type surfaces as a
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this LinearLayout before any
     * of the lookups below run.
     */
    private void init() {
        mLayoutInflater = LayoutInflater.from(getContext());
        mLayoutInflater.inflate(R.layout.item_dynamic_search, this, true);
        item_search_input = $(R.id.item_search_input);
        item_search_cancel = $(R.id.item_search_cancel);

        item_search_result_scrollview = $(R.id.item_search_result_scrollview);
        item_search_recommend_user_recyclerview = $(R.id.item_search_recommend_user_recyclerview);

        item_search_hotwords_flowlayout = $(R.id.item_search_hotwords_flowlayout);

        item_search_result_tag_container = $(R.id.item_search_result_tag_container);
        item_search_result_address_container = $(R.id.item_search_result_address_container);
        item_search_result_user_container = $(R.id.item_search_result_user_container);
        item_search_result_story_container = $(R.id.item_search_result_story_container);
        item_search_result_address_more = $(R.id.item_search_result_address_more);
        item_search_result_story_more = $(R.id.item_search_result_story_more);
        item_search_result_user_more = $(R.id.item_search_result_user_more);
        item_search_result_tag_more = $(R.id.item_search_result_tag_more);

        // initKeywordStyle must run before initEvent because it sets searchText, which initEvent
        // registers listeners on.
        initKeywordStyle();
        initEvent();
    }


    /**
     * Routes the four "more" labels and the cancel button to onClick, and the keyboard action and
     * text changes of the inner field to this view.
     */
    private void initEvent() {

        item_search_result_address_more.setOnClickListener(this);
        item_search_result_story_more.setOnClickListener(this);
        item_search_result_user_more.setOnClickListener(this);
        item_search_result_tag_more.setOnClickListener(this);
        item_search_cancel.setOnClickListener(this);
        // Listeners go on the inner EditText rather than on the SearchView's query listener, so
        // submission goes through onEditorAction.
        searchText.setOnEditorActionListener(this);
        searchText.addTextChangedListener(this);

    }


    /**
     * getIdentifier with an "android:id/..." name returns 0 when the id is missing; findViewById
     * then yields null, which the checks below guard against.
     */
    private void initKeywordStyle() {
        int searchPlateId = item_search_input.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        LinearLayout searchPlate = (LinearLayout)item_search_input.findViewById(searchPlateId);
        // 修改搜索图标
        int search_mag_icon_id = item_search_input.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView search_mag_icon = (ImageView)item_search_input.findViewById(search_mag_icon_id);

         // If the plate is not found, searchText is never assigned.
         if(searchPlate!=null){
            searchPlate.setFocusableInTouchMode(true);
            searchPlate.setFocusable(true);
            int searchTextId = searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);

            searchText = (EditText)searchPlate.findViewById(searchTextId);
            // These padding values are raw pixels, not dp.
            searchText.setPadding(10, 0, 0, 0);
            searchText.setSingleLine(true);

            // The cast needs the text field's layout params to be LinearLayout params; the height
            // comes from a dimension resource.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchText.getLayoutParams();
            params.height= getResources().getDimensionPixelSize(R.dimen.home_search_txt_height);
            searchText.setLayoutParams(params);
            // The single-argument setTextSize takes scaled pixels (sp).
            searchText.setTextSize(12);
        }

        if(search_mag_icon!=null) {
            // Fixes the magnifier icon's width at 15dp converted to pixels and lets its height
            // wrap its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixelUtils.dp2px(15, getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
            search_mag_icon.setLayoutParams(params);
        }
    }

    /**
     * 推荐用户
     * @param users
     */
    public void setRecommendUser(List<RecommendUser> users) {
        // Each call builds a fresh vertical layout manager, with its scroll flag off, and a fresh
        // adapter over the given list.
        NoCanSlideLinearLayoutManager mNoCanSlideLinearLayoutManager = new NoCanSlideLinearLayoutManager(getContext());
        mNoCanSlideLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mNoCanSlideLinearLayoutManager.setScrollEnabled(false);
        item_search_recommend_user_recyclerview.setLayoutManager(mNoCanSlideLinearLayoutManager);
        SearchRecommendUserAdapter recommendUserAdapter = new SearchRecommendUserAdapter(users);
        item_search_recommend_user_recyclerview.setAdapter(recommendUserAdapter);
    }

    /**
     * Rebuilds the hot-word chips from scratch. Each chip shows the POI name and carries its
     * HotWord as the view tag, which the text_item case in onClick reads back.
     */
    public void setHotWords(List<HotWord> hotWords) {
        item_search_hotwords_flowlayout.removeAllViews();
        for (HotWord data : hotWords) {
            View view = mLayoutInflater.inflate(R.layout.item_text_item, null);
            TextView interest = (TextView) view.findViewById(R.id.text_item);
            interest.setText(data.getPoiname());
            interest.setTag(data);
            interest.setOnClickListener(this);
            item_search_hotwords_flowlayout.addView(view);
        }
    }

    /**
     * 根据一个输入的经纬度点，获取逆地址编码
     */
    private void getPoiAddress(PoiItem poi, GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener){
        // Starts an asynchronous reverse geocode for the POI's point within 1000 metres, in the
        // AMap coordinate system; the result arrives on the listener passed in.
        LatLonPoint latLonPoint = poi.getLatLonPoint();
        latLonPoint.setLatitude(latLonPoint.getLatitude());//纬度
        latLonPoint.setLongitude(latLonPoint.getLongitude());//经度
        // A new GeocodeSearch is created for every call, so each click gets its own listener.
        GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        // 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);

        geocoderSearch.getFromLocationAsyn(query);//返回地址描述
    }

    /**
     * The containers are emptied before the empty check, so a blank search clears old results and
     * only shows a toast.
     */
    private void search(final String key) {
        // Set before either async call starts, so callbacks compare against the most recent key.
        keyword = key;

        item_search_result_user_container.removeAllViews();
        item_search_result_story_container.removeAllViews();
        item_search_result_tag_container.removeAllViews();
        item_search_result_address_container.removeAllViews();

        if (TextUtils.isEmpty(key)) {
            ToastUtils.show(getContext(), "内容不能为空");
        }else {
            //高德地图 POI 搜索
            // Without a current POI the city code is empty, so the search is not limited to a city.
            PoiSearch.Query query = new PoiSearch.Query(key, "", AMapManager.getCityCode());
            // Asks for at most four POIs on the first page; refreshLocList renders three and uses
            // a fourth to decide on "more". With 4 hits, 3 rows and "more" appear; with 3 hits,
            // there are 3 rows and no "more".
            query.setPageSize(4);// 设置每页最多返回多少条poiitem
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(getContext(), query);
            poiSearch.setOnPoiSearchListener(this);
            // Results are delivered asynchronously to onPoiSearched on this view.
            poiSearch.searchPOIAsyn();

            // 用户动态搜索 API
            API.get(getContext()).queryModelByKeyWord(UserSession.getUserId(), key, String.valueOf(System.currentTimeMillis()))
                    .subscribe(new Callback<BaseResult<SearchResult>>() {
                        @Override
                        public void onSuccess(BaseResult<SearchResult> baseResult) {
                            // Drops late replies: if "a" and then "ab" are searched and the reply
                            // for "a" arrives last, keyword is "ab" and that reply is ignored.
                            if (!key.equals(keyword)) {
                                return;
                            }
                            handleSearchResult(baseResult.getResult());
                        }

                        // On failure nothing is drawn, so the user, story and tag containers stay
                        // as search left them, empty.
                        @Override
                        protected void onFailure(int httpCode, int userCode, String message) {

                        }
                    });
        }
    }

    /**
     * Makes the results visible and fills users, stories and tags in that order; the address
     * section is filled separately by the POI callback.
     */
    private void handleSearchResult(SearchResult result) {
        item_search_result_scrollview.setVisibility(VISIBLE);
        setUserResult(result);
        setStoryResult(result);
        setTagResult(result);
    }

    /**
     * The total arrives as a string; Integer.parseInt throws NumberFormatException if it is null
     * or not numeric.
     */
    private void setUserResult(SearchResult result) {
        List<User> userList = result.getUser().getList();
        int total = Integer.parseInt(result.getUser().getTotal());

        //display User data
        item_search_result_user_container.setVisibility(VISIBLE);
        item_search_result_user_container.removeAllViews();

        // With zero matches the section shows a single tip naming the keyword, highlighted, and
        // hides its "more" label.
        if (total == 0) {
            View view = mLayoutInflater.inflate(R.layout.item_search_result_extra, null);
            ColorTextView tip = (ColorTextView) view.findViewById(R.id.item_search_result_extra_textview);
            tip.setText("未搜索到包含“" + keyword + "”的用户");
            tip.findAndSetStrColor(keyword, color);
            item_search_result_user_container.addView(view);
            item_search_result_user_more.setVisibility(GONE);
        } else {

            // Every returned user gets a row; the row count is not capped here, only the "more"
            // label depends on the total.
            for (final User user : userList) {
                View view =mLayoutInflater.inflate(R.layout.item_search_result, null);
                final CircleImageView avatar = (CircleImageView) view.findViewById(R.id.item_search_result_avatar);
                ColorTextView name = (ColorTextView) view.findViewById(R.id.item_search_result_name);
                TextView desc = (TextView) view.findViewById(R.id.item_search_result_desc);

                avatar.setVisibility(VISIBLE);

                name.setText(user.getUserDetails().getFullname());
                name.findAndSetStrColor(keyword, color);

                UserExtend userExtend = user.getUserExtend();
                // For example, 5 follows, 12 fans and 30 dynamics yield a line stating those three
                // counts in that order.
                String descContent = "关注" + userExtend.getFollownumber() + "人，被" + userExtend.getFansnumber() + "人关注，拍了" + userExtend.getDynamicnumber() + "张照片";

                desc.setText(descContent);

                // Loads the avatar URL built from the head-portrait value and falls back to the
                // default avatar drawable if loading fails.
                Glide.with(getContext()).load(WebConfig.getAvatarUrl(user.getUserDetails().getHeadportrait()))
                        .error(R.drawable.icon_avatar_default)
                        .crossFade().into(avatar);

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user captured as final in the loop opens that user's profile by id.
                        Router.otherUser(getContext(), user.getId());
                    }
                });

                item_search_result_user_container.addView(view);
            }

            // A total of 5 shows "more" even if the reply lists only three users; a total of 3 or
            // fewer hides it.
            if (total > 3) {
                item_search_result_user_more.setVisibility(VISIBLE);

            } else {
                item_search_result_user_more.setVisibility(GONE);

            }
        }
    }



    /**
     * Same pattern as setUserResult, but each tag row reuses the tip layout with its divider line
     * shown, and the total comes from the tags part of the result.
     */
    private void setTagResult(SearchResult result) {
        List<SearchTag> tagList = result.getTags().getList();
        int total = Integer.parseInt(result.getTags().getTotal());
        //display Tag data
        item_search_result_tag_container.setVisibility(VISIBLE);
        item_search_result_tag_container.removeAllViews();

        if (total == 0) {
            View view = mLayoutInflater.inflate(R.layout.item_search_result_extra, null);
            ColorTextView tip = (ColorTextView) view.findViewById(R.id.item_search_result_extra_textview);
            tip.setText("未搜索到包含“" + keyword + "”的标签");
            tip.findAndSetStrColor(keyword, color);
            item_search_result_tag_container.addView(view);
            item_search_result_tag_more.setVisibility(GONE);
        } else {
            for (final SearchTag searchTag : tagList) {
                View view =mLayoutInflater.inflate(R.layout.item_search_result_extra, null);
                ColorTextView tip = (ColorTextView) view.findViewById(R.id.item_search_result_extra_textview);
                View line = view.findViewById(R.id.item_search_result_extra_line);
                // The divider is shown only on real tag rows; the zero-match tip leaves it in its
                // layout default.
                line.setVisibility(VISIBLE);
                tip.setText(searchTag.getContent());
                tip.findAndSetStrColor(keyword, color);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the dynamics for the tag, keyed by its text content.
                        Router.tagDynamic(getContext(),searchTag.getContent());
                    }
                });
                item_search_result_tag_container.addView(view);
            }

            if (total > 3) {
                item_search_result_tag_more.setVisibility(VISIBLE);

            } else {
                item_search_result_tag_more.setVisibility(GONE);

            }
        }

    }

    /**
     * Stories come from the result's modular part; that is also the section name the story "more"
     * route passes to searchMore.
     */
    private void setStoryResult(SearchResult result) {
        List<Story> storyList = result.getModular().getList();
        int total = Integer.parseInt(result.getModular().getTotal());

        //display Story data
        item_search_result_story_container.setVisibility(VISIBLE);
        item_search_result_story_container.removeAllViews();

        if (total == 0) {
            View view = mLayoutInflater.inflate(R.layout.item_search_result_extra, null);
            ColorTextView tip = (ColorTextView) view.findViewById(R.id.item_search_result_extra_textview);
            tip.setText("未搜索到包含“" + keyword + "”的故事");
            tip.findAndSetStrColor(keyword, color);
            item_search_result_story_container.addView(view);
            item_search_result_story_more.setVisibility(GONE);
        } else {
            for (final Story story : storyList) {
                View view =mLayoutInflater.inflate(R.layout.item_search_result, null);
                final ImageView imageView = (ImageView) view.findViewById(R.id.item_search_result_image);
                ColorTextView name = (ColorTextView) view.findViewById(R.id.item_search_result_name);
                TextView desc = (TextView) view.findViewById(R.id.item_search_result_desc);

                final RelativeLayout nocontent = (RelativeLayout) view.findViewById(R.id.item_search_result_story_noimage);

                String storyname = story.getMname();
                // When the name contains "SPLIT", only the text before the first "@SPLIT@" is
                // shown, so "Trip@SPLIT@x" displays "Trip"; a name with "SPLIT" but no "@SPLIT@"
                // is shown whole.
                if (storyname.contains("SPLIT")) {
                    name.setText(storyname.split("@SPLIT@")[0]);
                } else {
                    name.setText(storyname);
                }
                name.findAndSetStrColor(keyword, color);
                desc.setText("共" + story.getPicnum() + "张照片");

                String imageurl = story.getMcoverpic();
                // With an empty cover URL the no-image placeholder is shown; otherwise the image
                // view is made visible.
                if (TextUtils.isEmpty(imageurl)) {
                    // 没有配图
                    nocontent.setVisibility(VISIBLE);
                } else {
                    imageView.setVisibility(VISIBLE);
                }

                // The load runs even for an empty cover; any load failure swaps the image for the
                // placeholder in onException.
                Glide.with(getContext())
                        .load(WebConfig.getHalfImageUrl(imageurl))
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // 图片加载失败
                                nocontent.setVisibility(VISIBLE);
                                imageView.setVisibility(GONE);
                                // Returning false lets Glide carry on with its own failure
                                // handling after the visibility swap.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Returning false lets Glide set the loaded drawable on the target
                                // as usual.
                                return false;
                            }
                        })
                        .crossFade()
                        .into(imageView);

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The story object is put into the Router cache under "key_story" before
                        // the detail route opens with its id and name.
                        Router.setCache("key_story", story);
                        Router.sortyDetailList(getContext(), story.getId(), story.getMname());
                    }
                });
                item_search_result_story_container.addView(view);
            }

            if (total > 3) {
                item_search_result_story_more.setVisibility(VISIBLE);
            } else {
                item_search_result_story_more.setVisibility(GONE);
            }
        }
    }

    /**
     * Rebuilds the address section from the POI list; at most three rows are drawn, and "more"
     * appears only when more than three POIs came back.
     */
    private void refreshLocList(List<PoiItem> poiItemList) {
        item_search_result_address_container.removeAllViews();

        if (poiItemList.size() == 0) {
            View view = mLayoutInflater.inflate(R.layout.item_search_result_extra, null);
            ColorTextView tip = (ColorTextView) view.findViewById(R.id.item_search_result_extra_textview);
            tip.setText("未搜索到包含“" + keyword + "”的地点");
            tip.findAndSetStrColor(keyword, color);
            item_search_result_address_container.addView(view);
            item_search_result_address_more.setVisibility(GONE);
        } else {
            for (int i = 0; i < poiItemList.size(); i++) {

                // Items after the third are skipped, which is why the page size of four is enough
                // to detect "more".
                if (i < 3) {
                    final PoiItem item2 = poiItemList.get(i);
                    View view =mLayoutInflater.inflate(R.layout.item_search_result, null);
                    final ImageView imageView = (ImageView) view.findViewById(R.id.item_search_result_image);
                    ColorTextView name = (ColorTextView) view.findViewById(R.id.item_search_result_name);
                    TextView desc = (TextView) view.findViewById(R.id.item_search_result_desc);

                    imageView.setVisibility(VISIBLE);

                    List<Photo> photos = item2.getPhotos();

                    name.setText(item2.getTitle());

                    name.findAndSetStrColor(keyword, color);
                    desc.setText(item2.getAdName());

                    // The default story icon is loaded first; when the POI has a photo, a second
                    // load of its first photo URL replaces it, with the same icon as the error
                    // fallback.
                    Glide.with(getContext())
                            .load(R.drawable.icon_search_result_sotry_default)
                            .crossFade()
                            .into(imageView);
                    if (photos != null && photos.size() > 0) {
                        String photoUrl = photos.get(0).getUrl();
                        Glide.with(getContext())
                                .load(photoUrl)
                                .error(R.drawable.icon_search_result_sotry_default)
                                .crossFade()
                                .into(imageView);
                    }

                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking a place reverse-geocodes it, caches the resulting address
                            // under "key_address" and then opens the dynamic search route.
                            getPoiAddress(item2, new GeocodeSearch.OnGeocodeSearchListener() {
                                @Override
                                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                                    // Only status 1000 with a non-null result continues; any other
                                    // code returns silently without navigating.
                                    if (i != 1000 || regeocodeResult == null) {
                                        return;
                                    }
                                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                                    Router.setCache("key_address", regeocodeAddress);
                                    Router.dynamicSearch(getContext());
                                }

                                @Override
                                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                                }
                            });
                        }
                    });

                    item_search_result_address_container.addView(view);
                }
            }


            if (poiItemList.size() > 3) {
                item_search_result_address_more.setVisibility(VISIBLE);
            }else{
                item_search_result_address_more.setVisibility(GONE);
            }

        }
    }



    @Override
    public void onClick(View v) {
        // The cancel branch casts the parent to RelativeLayout, so this view must sit directly in
        // a RelativeLayout that contains home_float_button.
        switch (v.getId()) {
            case R.id.item_search_cancel:
                setVisibility(GONE);
                ((RelativeLayout) getParent()).
                        findViewById(R.id.home_float_button).
                        setVisibility(View.VISIBLE);
                break;
            // Each "more" label passes the current keyword plus a section name ("address",
            // "modular", "user" or "tags") to the same route.
            case R.id.item_search_result_address_more:
                Router.searchMore(getContext(), keyword, "address");
                break;
            case R.id.item_search_result_story_more:
                Router.searchMore(getContext(), keyword, "modular");
                break;
            case R.id.item_search_result_user_more:
                Router.searchMore(getContext(), keyword, "user");
                break;
            case R.id.item_search_result_tag_more:
                Router.searchMore(getContext(), keyword, "tags");
                break;
            case R.id.text_item:
                // The tag was set in setHotWords; the HotWord is cached under "key_hot_word"
                // before the address dynamics route opens.
                HotWord hotWord = (HotWord) v.getTag();
                Router.setCache("key_hot_word",hotWord);
                Router.dynamicListAddress(getContext());
                break;
        }
    }

    /**
     * The GO action, or SEARCH that the SearchView's field sends, searches. It hides the keyboard
     * if an input method is active, searches the trimmed text and returns true to consume the
     * event. Other actions return false so the default handling applies.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //enter 搜索
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH) {
            /*隐藏输入法*/
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when an input method is active, then the search runs.
            if(imm.isActive()){
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // Trimming makes input that is only spaces empty, so search shows the "content cannot
            // be empty" toast instead of querying.
            String content = searchText.getText().toString().trim();
            search(content);

            return true;
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field only hides the result scroll view; the containers keep their rows
        // until the next search empties them.
        if (searchText.getText().toString().trim().length()==0){
            item_search_result_scrollview.setVisibility(GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // On status 1000 the results are shown and the address section is rebuilt; any other
        // status appends the not-found tip to the container that search already emptied.
        if (i == 1000) {
            List<PoiItem> poiItemList = poiResult.getPois();
            item_search_result_scrollview.setVisibility(VISIBLE);
            refreshLocList(poiItemList);
        }else{
            View view = mLayoutInflater.inflate(R.layout.item_search_result_extra, null);
            ColorTextView tip = (ColorTextView) view.findViewById(R.id.item_search_result_extra_textview);
            tip.setText("未搜索到包含“" + keyword + "”的地点");
            tip.findAndSetStrColor(keyword, color);
            item_search_result_address_container.addView(view);
            item_search_result_address_more.setVisibility(GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

}
