/*
 * Shows the signed-in user's interest tags and collected posts as two swipeable pages under a
 * two-title tab strip. onCreate builds both pages, then initData loads the user's tags from the
 * server into a flow layout. Only after that succeeds does a second request load the system tag
 * list, whose entries are marked selected when they match a user tag by name. Each tag view and
 * the trailing add button share one view id, so onClick and onLongClick tell them apart by their
 * view tag: a UserInterest or the add button's String. Every successful add, remove or location
 * cancel calls initData again, which rebuilds the whole tag page.
 */
package cn.ixvonex.moment.module.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.UserInterest;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.fragment.DynamicDetailAddTagDialogFragment;
import cn.ixvonex.moment.module.user.view.UserCollectionDynamicListLayout;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Handles clicks and long clicks itself, and every tag chip registers this activity as both
 * listeners.
 */
public class UserInterestListActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener{

    private IconFontTextView back;
    private ViewPager user_interest_viewpager;
    private MagicIndicator user_interest_indicator;
    /**
     * Titles for the two pages, in ViewPager order; the navigator adapter counts and labels its
     * tabs from this list, so it must line up with views.
     */
    private List<String> indicatorTitles = Arrays.asList("兴趣标签", "我的收藏");
    /**
     * Pages for the ViewPager: index 0 is the tag page and index 1 the collection list.
     */
    private List<View> views;
    private FlowLayout mFlowLayout;
    private DynamicDetailAddTagDialogFragment addTagDialogFragment;
    private UserCollectionDynamicListLayout collectionDynamicListLayout;

    /**
     * The user's tags from the latest successful initData response; null until the first one
     * succeeds, and read by filter and findInterest.
     */
    private List<UserInterest> interests;
    /**
     * System tags from initSystemTags, marked selected where they match a user tag, and handed to
     * the add-tag dialog as is, so the dialog gets null if it opens before that request succeeds.
     */
    private List<UserInterest> mSystemInterests;

    /**
     * One shared layout-params object for every tag chip and the add button, giving 5dp left,
     * right and bottom margins.
     */
    private FlowLayout.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_interest_list);

        // Must exist before initView, which adds both pages to it.
        views = new ArrayList<>();

        // Order matters: initView creates mFlowLayout and params, which the initData callbacks
        // use.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        back = (IconFontTextView) $(R.id.back);
        TextView title = (TextView) $(R.id.title);
        title.setText("我的兴趣");
        user_interest_viewpager = (ViewPager) $(R.id.user_interest_viewpager);
        user_interest_indicator = (MagicIndicator) $(R.id.user_interest_indicator);

        // Inflated without a parent so the pager adapter can attach it itself in instantiateItem.
        View interestView = mLayoutInflater.inflate(R.layout.include_interest_tags, null);
        mFlowLayout = (FlowLayout) interestView.findViewById(R.id.include_interest_tags_flowlayout);
        params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = params.leftMargin = params.bottomMargin = PixelUtils.dp2px(5,this);

        collectionDynamicListLayout = new UserCollectionDynamicListLayout(this);
        views.add(interestView);
        views.add(collectionDynamicListLayout);

        user_interest_viewpager.setAdapter(new SimplePagerAdapter(views));
        initMagicIndicator();
    }


    /**
     * Builds a tab strip with one equal-width title per entry in indicatorTitles and binds it to
     * the pager, so tapping a title and swiping the pager stay in step.
     */
    public void initMagicIndicator() {
        user_interest_indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return indicatorTitles == null ? 0 : indicatorTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(indicatorTitles.get(index));
                simplePagerTitleView.setNormalColor(Color.BLACK);
                // Width 0 with weight 1 splits the strip equally; with two titles, each takes
                // half.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                simplePagerTitleView.setLayoutParams(params);
                // The selected title turns white so it stands out against the green fill of the
                // WrapPagerIndicator drawn behind it.
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        user_interest_viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator pagerIndicator = new WrapPagerIndicator(context);
                pagerIndicator.setFillColor(getResources().getColor(R.color.font_light_green));
                return pagerIndicator;
            }
        });
        user_interest_indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(user_interest_indicator, user_interest_viewpager);
        // Starts loading the collection page here, so its fetch begins during onCreate rather than
        // when the user first switches to it.
        collectionDynamicListLayout.manuallyRefresh();
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }

    /**
     * Fetches the user's tags and rebuilds the tag page from scratch; system tags are requested
     * only after this succeeds, so filter compares against the fresh list.
     */
    private void initData(){
        API.get(getActivity()).queryUserInterestsListForV2(UserSession.getUserId(), 1, 500)
                .subscribe(new Callback<BaseResult<List<UserInterest>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<UserInterest>> listBaseResult) {
                        LogUtils.e("兴趣标签：" + listBaseResult.getResult());
                        interests = listBaseResult.getResult();

                        // Clearing first keeps repeated calls, which follow every add or remove,
                        // from stacking duplicate chips.
                        mFlowLayout.removeAllViews();
                        mFlowLayout.requestFocus();

                        for (UserInterest interest : interests) {
                            addUserInterestTags(interest);
                        }

                        // Added after the loop, so the add button always comes after the user's
                        // tags.
                        TextView btnAddTag = new TextView(UserInterestListActivity.this);
                        btnAddTag.setText("添加标签");
                        // Same id as the tag chips, so onClick routes it to click(); its String
                        // tag is what click uses to tell it apart.
                        btnAddTag.setId(R.id.user_interest_add);
                        btnAddTag.setTextSize(15);
                        btnAddTag.setPadding(25,10,25,10);
                        btnAddTag.setTextColor(0xffffffff);
                        btnAddTag.setOnClickListener(UserInterestListActivity.this);
                        btnAddTag.setTag("tianjiabiaoqian");
                        btnAddTag.setBackgroundResource(R.drawable.item_user_interest);
                        btnAddTag.setLayoutParams(params);
                        mFlowLayout.addView(btnAddTag);

                        initSystemTags();
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        // On failure the page keeps the chips it already showed, and the system
                        // tags are not reloaded.
                        LogUtils.e("httpCode:" + httpCode + "----userCode:" + userCode + "----message:" + message);
                    }
                });
    }

    /**
     * Adds one clickable, long-clickable chip for a user tag; the UserInterest is stored as the
     * view tag for click and onLongClick.
     */
    private void addUserInterestTags(UserInterest interest){
        TextView textView = new TextView(UserInterestListActivity.this);
        textView.setId(R.id.user_interest_add);
        textView.setText(interest.getTAGNAME());
        // Address interests with no tag name fall back to the address text; for example, TYPE
        // ADDRESS with an empty name shows getADDRESS().
        if("ADDRESS".equals(interest.getTYPE()) && TextUtils.isEmpty(interest.getTAGNAME())){
            textView.setText(interest.getADDRESS());
        }
        textView.setTextSize(15);
        textView.setPadding(25,10,25,10);
        textView.setBackgroundResource(R.drawable.corner_5);
        textView.setOnClickListener(UserInterestListActivity.this);
        textView.setOnLongClickListener(UserInterestListActivity.this);
        textView.setTag(interest);
        textView.setLayoutParams(params);
        mFlowLayout.addView(textView);
    }

    /**
     * Loads the system tag list and marks each entry the user already has; failures are ignored,
     * leaving mSystemInterests as it was.
     */
    private void initSystemTags(){
        API.get(getActivity()).remoteUserInterests(0,100).subscribe(new Callback<BaseResult<List<UserInterest>>>() {
            @Override
            public void onSuccess(BaseResult<List<UserInterest>> next) {
                mSystemInterests = next.getResult();
                for(UserInterest item : mSystemInterests){
                    filter(item);
                }
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {

            }
        });
    }

    /**
     * Marks item selected when any user tag's name equals the item's interest name; it only ever
     * sets true, never clears, and does nothing before interests is loaded.
     */
    private void filter(UserInterest item){
        if(interests != null){
            for(UserInterest interest : interests){
                if(interest.getTAGNAME() != null && interest.getTAGNAME().equals(item.getInterestname())){
                    item.setSelected(true);
                }
            }
        }
    }

    /**
     * Both tag chips and the add button arrive under user_interest_add; click decides which was
     * pressed by the view tag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.user_interest_add:
                click(view.getTag());
                break;
        }
    }

    /**
     * Returns the first user tag whose name equals the system interest's name, or null; interests
     * must already be loaded and the system interest's name must be non-null.
     */
    private UserInterest findInterest(UserInterest interest){
        for(UserInterest item : interests){
            if(interest.getInterestname().equals(item.getTAGNAME())){
                return item;
            }
        }
        return null;
    }

    /**
     * For an address tag, stores it in the router cache and opens the address list page; a tap on
     * any other UserInterest tag does nothing.
     */
    private void click(Object obj){
        LogUtils.e("点击：" + obj);
        try{
            // A String tag makes this cast throw, which is how the add button reaches the catch
            // block.
            UserInterest interest = (UserInterest) obj;
            if("ADDRESS".equals(interest.getTYPE())){
                Router.setCache("key_user_location",interest);
                Router.pageLocal(this,"cn.ixvonex.moment.module.user.AddressDynamicListActivity");
            }
        }catch (Exception e){
            // the "add tag" button carries a String tag instead of a UserInterest
            if("tianjiabiaoqian".equals((String)obj)) {
                addTag();
            }
        }
    }

    /**
     * Reuses one dialog instance and hands it the current system tag list each time before showing
     * it.
     */
    private void addTag(){
        if (addTagDialogFragment == null) {
            addTagDialogFragment = new DynamicDetailAddTagDialogFragment();
        }

        addTagDialogFragment.setSystemInterest(mSystemInterests);

        addTagDialogFragment.show(getFragmentManager(), new DynamicDetailAddTagDialogFragment.AddSystemTagCallback() {
            @Override
            public void onSubmitInterest(UserInterest interest) {
                // A selected system tag is added by its id and name; an unselected one is removed
                // through the matching user tag found by name, since the removal call needs that
                // tag's ID.
                if (interest.isSelected()) {
                    API.get(UserInterestListActivity.this.getApplicationContext()).userInterestsAdd(UserSession.getUserId(), interest.getId(), interest.getInterestname()).subscribe(new SuccessCallback<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            initData();
                            getActivity().hideImm();
                        }
                    });
                } else {
                    if (findInterest(interest) != null) {
                        API.get(UserInterestListActivity.this.getActivity()).removeUserInterestsById(UserSession.getUserId(), findInterest(interest).getID()).subscribe(new SuccessCallback<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                initData();
                            }
                        });
                    }

                }
            }

            @Override
            public void onSubmitText(String text) {
                // Free text is added with an empty interest id, so the server receives only the
                // name.
                API.get(UserInterestListActivity.this.getApplicationContext()).userInterestsAdd(UserSession.getUserId(), "", text).subscribe(new SuccessCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        initData();
                        getActivity().hideImm();
                    }
                });
            }
        });
    }



    /**
     * A long press removes the pressed tag: address tags by address through the location-cancel
     * call, others by ID; both reload the page on success. The add button's String tag fails the
     * cast and is caught silently, so a long press on it does nothing.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()){
            case R.id.user_interest_add:
                if(view.getTag() != null){
                    try{
                        UserInterest interest = (UserInterest)view.getTag();
                        if("ADDRESS".equals(interest.getTYPE())){
                            API.get(getActivity()).cancleAttentionDynamicLocation(UserSession.getUserId(), interest.getADDRESS()).subscribe(new Callback<BaseResult>() {
                                @Override
                                protected void onFailure(int httpCode, int userCode, String message) {
                                    ToastUtils.show(UserInterestListActivity.this,"位置取消失败");
                                }

                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    initData();
                                }
                            });
                        }else{
                            // Tags without an ID are skipped, because the removal call needs one.
                            if(!TextUtils.isEmpty(interest.getID())){
                                LogUtils.e("删除：" + interest);
                                API.get(getActivity()).removeUserInterestsById(UserSession.getUserId(),interest.getID()).subscribe(new Callback<BaseResult>() {
                                    @Override
                                    protected void onFailure(int httpCode, int userCode, String message) {
                                        LogUtils.e("httpCode:" + httpCode + "----userCode:" + userCode + "----message:" + message);
                                    }

                                    @Override
                                    public void onSuccess(BaseResult baseResult) {
                                        initData();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) { }
                }
                break;
        }
        // Returning true consumes the long press, so Android does not deliver onClick when the
        // finger lifts.
        return true;
    }

    /**
     * Serves a fixed list of pre-built pages: instantiateItem attaches the page view and returns
     * it as the key, which is why isViewFromObject compares by identity.
     */
    class SimplePagerAdapter extends PagerAdapter {
        List<View> views;

        SimplePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object resultObject) {
            return view == resultObject;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }

}
