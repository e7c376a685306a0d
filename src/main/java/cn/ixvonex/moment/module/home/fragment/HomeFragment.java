/*
 * Builds the home screen: a banner carousel, a search bar, shortcut buttons and a vertical stack
 * of content sections filled from an index-data request. onCreateView looks up the views and wires
 * the listeners. onViewCreated loads the banners once, while every onResume requests the index
 * data and hot words again, so the sections are rebuilt each time the fragment comes back.
 * setHomeContent clears home_content and appends one inflated section per list, each with a title,
 * a "more" button routed by an integer code, and a RecyclerView whose layout depends on that code.
 * Banner and button clicks route to other screens, and scroll direction hides or shows the
 * floating button.
 */
package cn.ixvonex.moment.module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseFragment;
import cn.ixvonex.moment.application.base.Contants;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.Banner;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.HomeContent;
import cn.ixvonex.moment.component.network.netservice.model.HotWord;
import cn.ixvonex.moment.component.network.netservice.model.RecommendUser;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.PermissionHandler;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.StoryDetailActivityToo;
import cn.ixvonex.moment.module.home.adapter.CityStoryAdapter;
import cn.ixvonex.moment.module.home.adapter.HotStoryAdapter;
import cn.ixvonex.moment.module.home.adapter.NewStoryAdapterToo;
import cn.ixvonex.moment.module.home.adapter.RecommendDynamicAdapter;
import cn.ixvonex.moment.module.home.adapter.RecommendUserAdapter;
import cn.ixvonex.moment.module.home.view.AdGallery;
import cn.ixvonex.moment.module.home.view.CustomScrollView;
import cn.ixvonex.moment.module.home.view.DynamicSearchView;
import cn.ixvonex.moment.module.home.view.NoCanSlideLinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melnykov.fab.FloatingActionButton;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for banner item clicks, view clicks and scroll changes; initEvent
 * registers it with each source.
 */
public class HomeFragment extends BaseFragment implements AdGallery.MyOnItemClickListener, View.OnClickListener, CustomScrollView.OnScrollListener {
    private LinearLayout home_content;
    private AdGallery home_banner;
    private DynamicSearchView mSearchView;
    private TextView message_dot;
    private IconFontTextView btn_map;
    private IconFontTextView btn_user;
    private ImageView home_nearby;
    private ImageView home_new;
    private ImageView home_video;
    private FloatingActionButton home_float_button;
    private CustomScrollView home_scrollview;
    /**
     * Created in initView and bound to the host activity; startCamera sends requests through it,
     * and onRequestPermissionsResult hands the results back to it.
     */
    private PermissionHandler mPermissionHandler;
    private View searchHint;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initEvent, because initEvent calls setOnClickListener on the
        // fields that initView assigns.
        View view = inflater.inflate(R.layout.fragment_home, null);
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Banners load once per created view, unlike request(), which runs on every onResume.
        initBanners();
    }

    protected void initView(View view) {
        home_content = (LinearLayout) view.findViewById(R.id.home_content);
        home_float_button = (FloatingActionButton) view.findViewById(R.id.home_float_button);
        RelativeLayout root_searchbar = (RelativeLayout) view.findViewById(R.id.root_searchbar);
        btn_user = (IconFontTextView) view.findViewById(R.id.btn_user);
        btn_map = (IconFontTextView) view.findViewById(R.id.btn_map);
        home_scrollview = (CustomScrollView) view.findViewById(R.id.home_scrollview);
        home_banner = (AdGallery) view.findViewById(R.id.home_banner);
        searchHint = view.findViewById(R.id.search_hint);
        mSearchView = (DynamicSearchView) view.findViewById(R.id.dynamic_search);
        message_dot = (TextView) view.findViewById(R.id.message_dot);
        home_nearby = (ImageView) view.findViewById(R.id.home_nearby);
        home_new = (ImageView) view.findViewById(R.id.home_new);
        home_video = (ImageView) view.findViewById(R.id.home_video);
        //search bar background starts fully transparent
        root_searchbar.getBackground().setAlpha(0);
        // Must exist before the first camera click, since startCamera uses it without a null
        // check.
        mPermissionHandler = new PermissionHandler(getActivity());
    }

    public void initBanners() {
        // onFailure is empty, so a failed carousel load leaves the gallery as it was and does not
        // show the no-content view that request() uses.
        API.get(getActivity())
                .queryCarousel(LocalConfig.getToken())
                .subscribe(new Callback<BaseResult<List<Banner>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<Banner>> baseResult) {
                        List<Banner> banners = baseResult.getResult();
                        home_banner.start(getActivity(), banners, 3000);
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {

                    }
                });
    }

    protected void initEvent() {
        home_nearby.setOnClickListener(this);
        home_new.setOnClickListener(this);
        home_video.setOnClickListener(this);
        home_float_button.setOnClickListener(this);
        home_banner.setMyOnItemClickListener(this);
        searchHint.setOnClickListener(this);
        btn_user.setOnClickListener(this);
        btn_map.setOnClickListener(this);
        home_scrollview.setOnScrollListener(this);
    }

    /**
     * Sends an empty string when logged out; when logged in it sends the user id as JSON, e.g.
     * {"userid":"42"}. Index-data success rebuilds the sections and removes the no-content view,
     * and failure adds it. Hot words use SuccessCallback, so only their success path is handled
     * here.
     */
    private void request() {
        String params = "";
        if (UserSession.isLogin()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userid", UserSession.getUserId());
            params = new Gson().toJson(jsonObject);
        }
        API.get(getActivity()).queryIndexData(params).subscribe(new Callback<BaseResult<HomeContent>>() {
            @Override
            public void onSuccess(BaseResult<HomeContent> baseResult) {
                LogUtils.e("首页内容：" + baseResult);
                setHomeContent(baseResult.getResult());
                removeNoContentView();
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                LogUtils.e("首页内容错误：" + userCode + ",message:" + message);
                addNoContentView();
            }
        });
        API.get(getContext()).DynamicHotWord(null).subscribe(new SuccessCallback<BaseResult<List<HotWord>>>() {
            @Override
            public void onSuccess(BaseResult<List<HotWord>> baseResult) {
                LogUtils.e("hotword:" + baseResult.getResult());
                mSearchView.setHotWords(baseResult.getResult());
            }
        });
    }

    /**
     * removeAllViews runs first so that repeated calls from onResume replace the sections instead
     * of stacking copies. Sections are appended in a fixed order, and only the followed-users
     * section is skipped when its list is null or empty. Every other section is added whatever its
     * list holds.
     */
    private void setHomeContent(HomeContent homeContent) {
        //清空原有数据
        home_content.removeAllViews();
        //城市故事
        setCityStory(homeContent.getCitylist());
        //我关注的
        if (homeContent.getConcerneduserdynamic() != null && homeContent.getConcerneduserdynamic().size() > 0) {
            setFocusDynamics(homeContent.getConcerneduserdynamic());
        }
        //推荐图片
        setRecommendDynamic(homeContent.getHotdynamiclist());
        //推荐用户
        setRecommendUser(homeContent.getRecommenduserlist());
        //热门故事
        setHotStory(homeContent.getHotmodularlist());
        //最新故事
        setNewStory(homeContent.getNewmodularlist());
    }

    /**
     * The code reaches Router.homeMore unchanged, so each section's "more" button opens the list
     * that matches its code. It is final so the anonymous listener can capture it.
     */
    private void setContentChildTitleAndMore(View view, String title, final int code) {
        TextView mContentTitle = (TextView) view.findViewById(R.id.item_home_title);
        IconFontTextView mIconFontTextView = (IconFontTextView) view.findViewById(R.id.item_home_more);
        mContentTitle.setText(title);
        mIconFontTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.homeMore(getActivity(), code);
            }
        });
    }

    /**
     * Every list first gets a horizontal manager. Code 2005 replaces it with a vertical manager
     * whose scrolling is disabled, and every other code gets horizontal over-scroll instead. For
     * example, 2003 gives a horizontal, bouncing row, while 2005 gives a vertical list that does
     * not scroll on its own.
     */
    private RecyclerView setContentChildRecyclerView(View view, final int code) {
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.item_home_recyclerview);
        // Declares that the adapter's contents do not change the RecyclerView's own size.
        mRecyclerView.setHasFixedSize(true);
        /**
         * LinearLayoutManager设置为横向
         * NoCanSlideLinearLayoutManager设置为纵向不可滑动
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        if (code == 2005) {
            NoCanSlideLinearLayoutManager mNoCanSlideLinearLayoutManager = new NoCanSlideLinearLayoutManager(mRecyclerView.getContext());
            mNoCanSlideLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mNoCanSlideLinearLayoutManager.setScrollEnabled(false);
            mRecyclerView.setLayoutManager(mNoCanSlideLinearLayoutManager);
        } else {
            OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        }
        return mRecyclerView;
    }

    //城市故事
    private void setCityStory(List<Story> mStoryList) {
        // Code 2003 drives both the "more" target and the horizontal layout of this section.
        View view = mLayoutInflater.inflate(R.layout.item_home_recycle, null);
        setContentChildTitleAndMore(view, "城市故事", 2003);
        RecyclerView mRecyclerView = setContentChildRecyclerView(view, 2003);
        mRecyclerView.setAdapter(new CityStoryAdapter(mStoryList));
        home_content.addView(view);
    }

    //我关注的
    private void setFocusDynamics(List<DynamicPicture> dynamics) {
        // Reached only when the followed-users list is non-empty; it uses code 2008 and the same
        // adapter type as the recommended pictures.
        View view = mLayoutInflater.inflate(R.layout.item_home_recycle, null);
        setContentChildTitleAndMore(view, "我关注的", 2008);
        RecyclerView mRecyclerView = setContentChildRecyclerView(view, 2008);
        mRecyclerView.setAdapter(new RecommendDynamicAdapter(dynamics));
        home_content.addView(view);
    }

    //推荐图片
    private void setRecommendDynamic(List<DynamicPicture> dynamic) {
        // Code 2006; the section is added even when the list is null or empty.
        View view = mLayoutInflater.inflate(R.layout.item_home_recycle, null);
        setContentChildTitleAndMore(view, "推荐图片", 2006);
        RecyclerView mRecyclerView = setContentChildRecyclerView(view, 2006);
        mRecyclerView.setAdapter(new RecommendDynamicAdapter(dynamic));
        home_content.addView(view);
    }

    //推荐用户
    private void setRecommendUser(List<RecommendUser> user) {
        View view = mLayoutInflater.inflate(R.layout.item_home_recycle, null);
        setContentChildTitleAndMore(view, "推荐用户", 2007);
        RecyclerView mRecyclerView = setContentChildRecyclerView(view, 2007);
        // The same user list also goes to the search view, so its recommendations refresh on every
        // successful request.
        mSearchView.setRecommendUser(user);
        mRecyclerView.setAdapter(new RecommendUserAdapter(user));
        home_content.addView(view);
    }

    //热门故事
    private void setHotStory(List<Story> mStoryList) {
        // Code 2004 gives a horizontal row like the other non-2005 sections.
        View view = mLayoutInflater.inflate(R.layout.item_home_recycle, null);
        setContentChildTitleAndMore(view, "热门故事", 2004);
        RecyclerView mRecyclerView = setContentChildRecyclerView(view, 2004);
        mRecyclerView.setAdapter(new HotStoryAdapter(mStoryList));
        home_content.addView(view);
    }

    //最新故事
    private void setNewStory(List<Story> mStoryList) {
        // Code 2005 is the only code that gets the vertical, non-scrolling layout from
        // setContentChildRecyclerView.
        View view = mLayoutInflater.inflate(R.layout.item_home_recycle, null);
        setContentChildTitleAndMore(view, "最新故事", 2005);
        RecyclerView mRecyclerView = setContentChildRecyclerView(view, 2005);
        NewStoryAdapterToo adapter = new NewStoryAdapterToo(mStoryList);
        // A footer "more" row opens the same 2005 list as the title's "more" button.
        View moreview = mLayoutInflater.inflate(R.layout.item_more, null);
        View more = moreview.findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.homeMore(getActivity(), 2005);
            }
        });
        // Set explicitly because inflating with a null parent drops the root's XML layout params.
        // The row is full width and 60dp tall, converted to pixels for the current screen density.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(60.0F, getContext()));
        moreview.setLayoutParams(layoutParams);
        adapter.addFooterView(moreview);
        mRecyclerView.setAdapter(adapter);
        home_content.addView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The content reloads on every resume, so returning from any screen refreshes the sections
        // and hot words.
        request();
        mSearchView.clearFocus();
        // The dot shows only when the message total is above zero; a total of 0 hides it with
        // GONE, so it takes no space.
        message_dot.setVisibility(UserSession.getMessage().getTotal() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void retry() {
        // Retry reloads both the banners and the index content, because either one may have
        // failed.
        super.retry();
        initBanners();
        request();
    }

    @Override
    public ViewGroup getContnetView() {
        return home_content;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch routes by view id. Ids that no
        // case matches do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_float_button:
                startCamera();
                break;
            case R.id.home_nearby:
                Router.moudleDetailList(getContext(), "NEARBY", "附近");
                break;
            case R.id.home_new:
                Router.moudleDetailList(getContext(), "NEWDYNAMIC", "最新");
                break;
            case R.id.home_video:
                Intent intent = new Intent(getContext(), StoryDetailActivityToo.class);
                startActivity(intent);
                break;
            case R.id.btn_user:
                RxBus.post(RxEvent.mOpenDrawerLayout);
                break;
            case R.id.btn_map:
                // The map screen is opened by its class name as a string, not by a class
                // reference.
                Router.pageLocal(getActivity(), "cn.ixvonex.moment.module.home.MapDynamicPictureActivity", true);
                break;
            case R.id.search_hint:
                // Opening search shows the search view and hides the floating button; neither is
                // restored here.
                mSearchView.setVisibility(View.VISIBLE);
                home_float_button.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(int curIndex, final Banner banner) {
        // The guard applies to every banner type, so YEARREPORT and LUCKDRAW banners also do
        // nothing unless their JUMPURL is non-empty, even though those branches never read it.
        if (banner == null || TextUtils.isEmpty(banner.getJUMPURL())) return;
        if ("MODULAR".equals(banner.getADTYPE())) {
            try {
                // For MODULAR banners, JUMPURL holds JSON; {"modularid":"7"} routes to the detail
                // list for "7". A parse failure or a missing key is caught and ignored, so the
                // click does nothing.
                JSONObject json = new JSONObject(banner.getJUMPURL());
                String modularid = json.getString("modularid");
                Router.sortyDetailList(getContext(), modularid, "");
            } catch (JSONException e) {
            }

        } else if ("YEARREPORT".equals(banner.getADTYPE())) {//年终报告
            UserSession.loginRequired(getContext(), new UserSession.LoginCallback() {
                @Override
                public void loginSuccess() {
                    // Runs only after login succeeds, so the user id is available. The fixed
                    // segments are used as given, with the id inserted before the report file.
                    String path = "timepic/52600fe5e4264b5b8b4e9ab234dcd88c/b8aed09a97bf4e3f9b02bbe7dbcba897/" + UserSession.getUserId() + "/endyearreport.do";
                    // Line breaks are removed and the string is trimmed before WebConfig expands
                    // the path into a full URL.
                    String url = WebConfig.getFullPath(path.replaceAll("(\r\n|\r|\n|\n\r)", "").trim());
                    Router.web(getContext(), url, "年终报告");
                }
            });
        } else if ("LUCKDRAW".equals(banner.getADTYPE())) {//轮盘
            UserSession.loginRequired(getContext(), new UserSession.LoginCallback() {
                @Override
                public void loginSuccess() {
                    // This page also waits for login; it opens a fixed path and ignores the
                    // banner's own URL.
                    Router.web(getContext(), WebConfig.getFullPath("timepic/AppAwardRotateController/awardRotate.nla"), "抽奖");
                }
            });
        } else {
            // Any other type, including a null type, opens JUMPURL directly as a web page with an
            // empty title.
            Router.web(getContext(), banner.getJUMPURL(), "");
        }
    }

    private void startCamera() {
        // The camera opens only if login succeeds and the video permissions are granted, in that
        // order. No branch here handles a refusal at either step.
        UserSession.loginRequired(getActivity(), new UserSession.LoginCallback() {
            @Override
            public void loginSuccess() {
                mPermissionHandler.sendPermissionRequest(Contants.PERMISSIONS_VIDEO, new PermissionHandler.OnPermisssionRequestListener() {
                    @Override
                    public void onSuccess() {
                        Router.camera(getActivity());
                    }
                });
            }
        });
    }

    private final int mScrollThreshold = 30;
    private int mLastScrollY;

    //上下滑标志
    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The delta is measured from the previous callback, not from where the last toggle
        // happened. With mLastScrollY 100 and y 140, the delta of 40 is above 30, so downward
        // movement hides the button. With y 120, the delta of 20 changes nothing, yet mLastScrollY
        // still becomes 120. As a result, slow scrolling in steps of 30 or less never toggles the
        // button.
        boolean isSignificantDelta = Math.abs(y - mLastScrollY) > mScrollThreshold;
        if (isSignificantDelta) {
            if (y > mLastScrollY) {
                //ScrollDown
                home_float_button.hide();
            } else {
                //ScrollUp
                home_float_button.show();
            }
        }
        mLastScrollY = y;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to the handler before super, so the listener passed in startCamera can react
        // to the request it made.
        mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
