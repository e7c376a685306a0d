/*
 * Shows a user's profile page: a header with a sex icon, name, signature, follower and following
 * counts, the avatar, and a blurred copy of the avatar as the stretchable background, plus a list
 * of that user's posts grouped by upload time. onCreate binds the views, wires the clicks, then
 * reads the profile id from the launching Uri. The signed-in user's own profile is filled from the
 * session; anyone else's is fetched first, and in both cases the post list is requested alongside.
 * loadData writes the header and caches the User that focus and the private-chat button later
 * read. handleData groups and sorts the posts and sizes the non-scrolling RecyclerView to their
 * total height.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.IxvoNexApplication;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.HomePageDynamic;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.network.netservice.model.UserExtend;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.view.NoCanSlideLinearLayoutManager;
import cn.ixvonex.moment.module.user.adapter.HomePageAdapter;

import com.bumptech.glide.Glide;
import com.lzy.widget.PullZoomView;

import io.rong.imkit.RongIM;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Handles every click itself through onClick, which initEvent registers on each clickable header
 * and title view.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener {
    private View back;
    private View header_fans_container;
    private View header_focus_container;
    private IconFontTextView title_bar_right;
    private IconFontTextView header_more;
    private IconFontTextView content_all;

    private IconFontTextView header_sex;
    private TextView header_focus_num;
    private TextView header_fans_num;
    private TextView header_name;
    private TextView header_signature;
    private TextView header_btn_focus;
    private TextView header_btn_sixin;
    private CircleImageView header_avatar;
    private ImageView pullzoom_zoom;
    private View header_other_container;

    private RecyclerView content_recycler;

    //分页页码
    public int page = 1;
    /**
     * Id of the profile owner, taken from the Uri query parameter param_id; every request and
     * navigation on this page uses it.
     */
    private String userid;
    /**
     * True only when userid differs from the signed-in user's id; loadData then shows the follow
     * and message buttons.
     */
    private boolean isOther;
    /**
     * Profile being displayed, set by loadData; it stays null until another user's info arrives,
     * and while it is null focus and startPrivateChat do nothing.
     */
    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        back = $(R.id.back);
        header_fans_container = $(R.id.header_fans_container);
        header_focus_container = $(R.id.header_focus_container);
        title_bar_right = ($(R.id.title_bar_right));
        header_more = ($(R.id.header_more));
        content_all = ($(R.id.content_all));

        header_sex = ($(R.id.header_sex));
        header_focus_num = ($(R.id.header_focus_num));
        header_fans_num = ($(R.id.header_fans_num));
        header_name = ($(R.id.header_name));
        header_signature = ($(R.id.header_signature));
        header_btn_focus = ($(R.id.header_btn_focus));
        header_btn_sixin = ($(R.id.header_btn_sixin));
        content_recycler = ($(R.id.content_recycler));
        header_avatar = ($(R.id.header_avatar));
        pullzoom_zoom = ($(R.id.pullzoom_zoom));
        header_other_container = $(R.id.header_other_container);

        title_bar_right.setText(R.string.icon_footmark);
        title_bar_right.setVisibility(View.VISIBLE);

        // Configured only when the layout has a PullZoomView with this id; the settings make the
        // background image zoom when pulled, without a parallax shift.
        PullZoomView container = $(R.id.container);
        if (container != null) {
            //顶部放大效果
            container.setIsParallax(false);
            //背景图片是否可以放大
            container.setIsZoomEnable(true);
            //背景滑动灵敏度
            container.setSensitive(1.5f);
            //背景滑动回弹时间
            container.setZoomTime(500);
        }

    }

    private void initEvent() {
        back.setOnClickListener(this);
        content_all.setOnClickListener(this);
        header_fans_container.setOnClickListener(this);
        header_focus_container.setOnClickListener(this);
        title_bar_right.setOnClickListener(this);
        header_btn_focus.setOnClickListener(this);
        header_btn_sixin.setOnClickListener(this);
    }

    private void initData() {
        // Scrolling is switched off on the list; handleData instead sets the list's height to the
        // full content so that every row is laid out at once.
        NoCanSlideLinearLayoutManager linearLayoutManager = new NoCanSlideLinearLayoutManager(this);
        linearLayoutManager.setScrollEnabled(false);
        content_recycler.setLayoutManager(linearLayoutManager);
        // The launching Uri must carry param_id; comparing it with the session id decides whether
        // this is the viewer's own page.
        userid = getIntent().getData().getQueryParameter("param_id");

        // Own page: the session's cached User is shown directly, and no profile request is sent.
        if (userid.equals(UserSession.getUserId())) {
            user = UserSession.getUser();
            loadData(user);
        } else {
            isOther = true;
            loadDataForOther();
        }

        // Posts are requested right away in both branches, independently of the profile request.
        loadDynamic(userid, page);
    }

    /**
     * Fills the header only when both details and extend data are present; otherwise the views
     * keep their layout defaults, although user is still replaced.
     */
    private void loadData(User datas) {
        user = datas;
        UserDetails details = datas.getUserDetails();
        UserExtend userExtend = datas.getUserExtend();
        if (details != null && userExtend != null) {
            // The enabled flag is false for male and true otherwise, so the icon's view state
            // changes along with its glyph.
            if (details.isMale()) {
                header_sex.setText(R.string.icon_man);
                header_sex.setEnabled(false);
            } else {
                header_sex.setText(R.string.icon_woman);
                header_sex.setEnabled(true);
            }
            header_name.setText(details.getFullname());
            String signature = details.getSignature();
            // An empty or null signature shows a fixed placeholder text.
            header_signature.setText(TextUtils.isEmpty(signature) ? "主人签名正在酝酿中" : signature);
            header_fans_num.setText(String.valueOf(userExtend.getFansnumber()));
            header_focus_num.setText(String.valueOf(userExtend.getFollownumber()));
            // The same avatar URL is loaded twice: sharp into the round avatar, and blurred with
            // radius 25 into the zoom background; both fall back to the default avatar on error.
            Glide.with(this)
                    .load(WebConfig.getAvatarUrl(details.getHeadportrait()))
                    .error(R.drawable.icon_avatar_default)
                    .crossFade()
                    .into(header_avatar);
            Glide.with(this)
                    .load(WebConfig.getAvatarUrl(details.getHeadportrait()))
                    .error(R.drawable.icon_avatar_default)
                    .bitmapTransform(new BlurTransformation(this, Glide.get(this).getBitmapPool(), 25))
                    .crossFade()
                    .into(pullzoom_zoom);
            // Fills the home_page_more format string with the city count, the address count and
            // the post count, in that order.
            header_more.setText(String.format(getResources().getString(R.string.home_page_more), userExtend.getCitynum(), userExtend.getAddressnum(), userExtend.getDynamicnumber()));

            // The follow state is shown only on someone else's page, taken from the isfans flag of
            // the fetched User.
            if (isOther) {
                header_other_container.setVisibility(View.VISIBLE);
                header_btn_focus.setText(datas.isfans() ? "已关注" : "关注");
            }
        }
    }

    /**
     * Shows the loading indicator until the userInfo request, sent with the profile id and the
     * viewer's id, either succeeds or fails; on failure the header is left unfilled.
     */
    private void loadDataForOther() {
        showLoading();
        API.get(this).userInfo(userid, UserSession.getUserId())
                .subscribe(new Callback<BaseResult<User>>() {
                    @Override
                    public void onSuccess(BaseResult<User> result) {
                        loadData(result.getResult());
                        dismissLoading();
                    }

                    @Override
                    protected void onFailure(int code, int userCode, String message) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Requests one page of up to 50 posts for the given user. Each success builds a new adapter
     * from the grouped result, and a failure leaves the list as it was.
     */
    private void loadDynamic(String userid, int page) {
        API.get(this).queryMyDynamicsAndAlbum(userid, page, 50).subscribe(new Callback<BaseResult<List<HomePageDynamic>>>() {
            @Override
            public void onSuccess(BaseResult<List<HomePageDynamic>> result) {
                HomePageAdapter homePageAdapter = new HomePageAdapter(handleData(result.getResult()), HomePageActivity.this);
                content_recycler.setAdapter(homePageAdapter);
            }

            @Override
            protected void onFailure(int code, int userCode, String message) {
            }
        });
    }

    /**
     * Dispatches by view id; ids not listed here fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_bar_right:
                //总足迹
                Router.userFootprint(getActivity(), userid);
                break;
            case R.id.content_all:
                //所有动态
                if (UserSession.isLogin()) {
                    if (UserSession.getUserId().equals(userid)) {
                        Router.myPhotos(this, null);
                    } else {
                        Router.userDynamicList(this, userid, "");
                    }
                } else {
                    Router.userDynamicList(this, userid, "");
                }
                break;
            case R.id.header_focus_container:
                Router.otherFocus(getActivity(), userid);
                break;
            case R.id.header_fans_container:
                Router.otherFans(getActivity(), userid);
                break;
            case R.id.header_btn_focus:
                focus();
                break;
            case R.id.header_btn_sixin:
                // Messaging needs a session; without one the login screen opens instead.
                if (UserSession.isLogin()) {
                    startPrivateChat();
                } else {
                    Router.login(getActivity());
                }
                break;
        }
    }

    /**
     * Toggles following once loginRequired reports a signed-in session. The label is first
     * refreshed from the cached flag, then the opposite request is sent: attentionUser when the
     * viewer is not yet a fan, cancelAttentionUser when already one. Each callback writes the flag
     * to match the outcome, so success flips it and failure restores the old value before the
     * label is redrawn.
     */
    private void focus() {
        UserSession.loginRequired(this, new UserSession.LoginCallback() {
            @Override
            public void loginSuccess() {
                if (user != null) {
                    header_btn_focus.setText(user.isfans() ? "已关注" : "关注");
                    if (user.isfans() == false) {
                        API.get(HomePageActivity.this).attentionUser(user.getId(), UserSession.getUserId(), UserSession.getUserFullName()).subscribe(new Callback<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                user.setIsfans(true);
                                header_btn_focus.setText(user.isfans() ? "已关注" : "关注");
                            }

                            @Override
                            protected void onFailure(int code, int userCode, String message) {
                                user.setIsfans(false);
                                header_btn_focus.setText(user.isfans() ? "已关注" : "关注");
                            }
                        });
                    } else {
                        API.get(HomePageActivity.this).cancelAttentionUser(user.getId(), UserSession.getUserId()).subscribe(new Callback<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                user.setIsfans(false);
                                header_btn_focus.setText(user.isfans() ? "已关注" : "关注");
                            }

                            @Override
                            protected void onFailure(int code, int userCode, String message) {
                                user.setIsfans(true);
                                header_btn_focus.setText(user.isfans() ? "已关注" : "关注");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 处理别人返回的数据data，按上传时间分组并按年月排序
     *
     * @param datas 原始动态数据
     * @return 分组后的数据
     */
    private List<ArrayList<HomePageDynamic>> handleData(List<HomePageDynamic> datas) {
        LogUtils.e("原始数据：" + datas);
        // Groups posts by their exact upload time string; posts with equal strings share one list,
        // in arrival order.
        HashMap<String, ArrayList<HomePageDynamic>> dataMap = new HashMap<>();
        for (HomePageDynamic data : datas) {
            if (dataMap.containsKey(data.getUploadtime())) {
                dataMap.get(data.getUploadtime()).add(data);
            } else {
                ArrayList<HomePageDynamic> timeClassify = new ArrayList<>();
                timeClassify.add(data);
                dataMap.put(data.getUploadtime(), timeClassify);
            }
        }
        // HashMap iteration order is arbitrary, so the groups are copied into a list and sorted
        // below.
        Collection<ArrayList<HomePageDynamic>> values = dataMap.values();
        Iterator<ArrayList<HomePageDynamic>> iterator = values.iterator();
        List<ArrayList<HomePageDynamic>> mData = new ArrayList<>();
        while (iterator.hasNext()) {
            mData.add(iterator.next());
        }

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        // Each group is ordered by its first post's upload time, parsed with the yyyy-MM pattern.
        // The dates are read from the opposite arguments, so a later month sorts ahead of an
        // earlier one.
        Collections.sort(mData, new Comparator<ArrayList<HomePageDynamic>>() {
            @Override
            public int compare(ArrayList<HomePageDynamic> lhs, ArrayList<HomePageDynamic> rhs) {
                Date lhDate = null;
                Date rhDate = null;
                try {
                    lhDate = sdf.parse(rhs.get(0).getUploadtime());
                    rhDate = sdf.parse(lhs.get(0).getUploadtime());
                } catch (ParseException ignored) {
                }
                // If the first parse fails, lhDate stays null and the pair is treated as equal.
                return lhDate != null ? lhDate.compareTo(rhDate) : 0;
            }
        });


        // abc accumulates the pixel height the list needs: the album rows and picture rows of each
        // post, plus a 35dp row per post.
        int abc = 0;
        for (ArrayList<HomePageDynamic> m : mData) {
            //每个月份一个section
            for (HomePageDynamic h : m) {
                if (h.getAlbumList() != null) {
                    abc += IxvoNexApplication.albumHeight * h.getAlbumList().size();
                }
                if (h.getPicList() != null) {
                    int size = h.getPicList().size();
                    // A post with exactly seven pictures gets an eighth placeholder item with id
                    // "more", carrying the upload time as its URL. size was read before the
                    // append, so row counting still uses 7.
                    if (size == 7) {//若数量为7，添加更多图片item显示
                        PictureInfo info = new PictureInfo();
                        info.setId("more");
                        info.setUrl(h.getUploadtime());
                        h.getPicList().add(info);
                    }
                    // Picture rows: one dynamicHeight for each started group of four (indices 0,
                    // 4, ...), plus one more when there are over four pictures. For example, 7
                    // pictures give 2 + 1 = 3 rows, 3 pictures give 1, and none give 0.
                    if (size > 4) {
                        abc += IxvoNexApplication.dynamicHeight;
                    }
                    for (int i = 0; i < size; i++) {
                        if (i % 4 == 0) {//每四个一排，一排TimePicsApplication.dynamicHeight
                            abc += IxvoNexApplication.dynamicHeight;
                        }
                    }
                }
            }
            //每个item 35dp
            abc += m.size() * PixelUtils.dp2px(35f, HomePageActivity.this);
        }

        // The list's height is fixed to the computed total, which stands in for its disabled
        // scrolling.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, abc);
        content_recycler.setLayoutParams(layoutParams);
        return mData;
    }

    /**
     * 开始私聊
     */
    private void startPrivateChat() {
        // Opens a chat only when the chat SDK instance exists and the profile with its details has
        // loaded; the full name is passed as the conversation title.
        if (RongIM.getInstance() != null && user != null) {
            UserDetails mUserDetails = user.getUserDetails();
            if (mUserDetails != null) {
                RongIM.getInstance().startPrivateChat(this, userid, mUserDetails.getFullname());
            }
        }
    }

}
