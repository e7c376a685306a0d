/*
 * Shows one expanded home list, chosen by the integer query parameter "key_home_more" in the
 * launching intent's data URI. onCreate binds views, wires the click handlers, then runs initData.
 * initData picks a list layout, sets the title and any right-hand title-bar control, adds the
 * layout to the container and asks it to refresh. The chosen layout is kept in mBaseListLayout,
 * and onClick checks its type before routing to a search screen.
 */
package cn.ixvonex.moment.module.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.home.view.RecommendDynamicListLayout;
import cn.ixvonex.moment.module.home.view.RecommendUserListLayout;
import cn.ixvonex.moment.module.home.view.SearchResultAddressMoreLayout;
import cn.ixvonex.moment.module.home.view.SearchResultStoryMoreLayout;
import cn.ixvonex.moment.module.home.view.SearchResultTagMoreLayout;
import cn.ixvonex.moment.module.home.view.SearchResultUserMoreLayout;
import cn.ixvonex.moment.module.home.view.StoryListLayout;

/**
 * 主页展开页
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

    private View back;
    private TextView title;
    private LinearLayout container;
    private TextView title_right;
    private IconFontTextView title_bar_right;

    /**
     * The one list layout placed in the container by initData; it stays null when the type matches
     * no case, and then the refresh is skipped.
     */
    private BaseListLayout mBaseListLayout;

    /**
     * Shared by types 2003, 2004 and 2005, each of which sets its own type on it before adding it.
     */
    private StoryListLayout mSotryListLayout;
    private RecommendDynamicListLayout mDynamicListLayout;
    private RecommendUserListLayout mRecommendUserListLayout;

    /**
     * These four are used only by type 2009, one for each recognised value of param_type.
     */
    private SearchResultAddressMoreLayout mSearchResultAddressMoreLayout;
    private SearchResultStoryMoreLayout mSearchResultStoryMoreLayout;
    private SearchResultTagMoreLayout mSearchResultTagMoreLayout;
    private SearchResultUserMoreLayout mSearchResultUserMoreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks views up by id in this layout, so it must be set first; initData in turn
        // needs the fields from initView and the listeners from initEvent.
        setContentView(R.layout.activity_more);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        back = $(R.id.back);
        title = (TextView) $(R.id.title);
        container = (LinearLayout) $(R.id.container);
        title_right = (TextView) $(R.id.title_right);
        title_bar_right = (IconFontTextView) $(R.id.title_bar_right);

        // All seven layouts are built up front, although initData adds at most one of them to the
        // container.
        mSearchResultAddressMoreLayout = new SearchResultAddressMoreLayout(this);
        mSearchResultStoryMoreLayout = new SearchResultStoryMoreLayout(this);
        mSearchResultTagMoreLayout = new SearchResultTagMoreLayout(this);
        mSearchResultUserMoreLayout = new SearchResultUserMoreLayout(this);

        mDynamicListLayout = new RecommendDynamicListLayout(this);
        mSotryListLayout = new StoryListLayout(this);
        mRecommendUserListLayout = new RecommendUserListLayout(this);

        // A value of -1 for width and height is MATCH_PARENT, so the story and dynamic lists fill
        // the container; both share this same params object.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        mSotryListLayout.setLayoutParams(lp);
        mDynamicListLayout.setLayoutParams(lp);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        title_bar_right.setOnClickListener(this);
    }

    private void initData() {
        // The query value is parsed as a base-10 int, e.g. "...?key_home_more=2004" selects the
        // 2004 story case below.
        int type = Integer.parseInt(getIntent().getData().getQueryParameter("key_home_more"));
        switch (type) {
            // Only this case shows the search icon on the right of the title bar, which onClick
            // then routes to city search.
            case 2003:
                title.setText("城市故事");
                mSotryListLayout.setType(type);
                title_bar_right.setVisibility(View.VISIBLE);
                title_bar_right.setText(R.string.icon_search);
                mBaseListLayout = mSotryListLayout;
                container.addView(mSotryListLayout);
                break;
            case 2004:
                title.setText("热门故事");
                mSotryListLayout.setType(type);
                mBaseListLayout = mSotryListLayout;
                container.addView(mSotryListLayout);
                break;
            case 2005:
                title.setText("最新故事");
                mSotryListLayout.setType(type);
                mBaseListLayout = mSotryListLayout;
                container.addView(mSotryListLayout);
                break;
            case 2006:
                title.setText("推荐图片");
                mDynamicListLayout.setType(type);
                mBaseListLayout = mDynamicListLayout;
                container.addView(mDynamicListLayout);
                break;
            // The user list gets no setType call; instead a white text button is shown on the
            // right and given this activity as its click listener.
            case 2007:
                mBaseListLayout = mRecommendUserListLayout;
                container.addView(mRecommendUserListLayout);
                title_right.setText("搜索用户");
                title_right.setTextColor(Color.WHITE);
                title_right.setVisibility(View.VISIBLE);
                title_right.setOnClickListener(this);
                title.setText("推荐用户");
                break;
            case 2008:
                title.setText("我关注的");
                mDynamicListLayout.setType(type);
                mBaseListLayout = mDynamicListLayout;
                container.addView(mDynamicListLayout);
                break;
            // Search-result "more" page: param_type chooses one of four layouts, and param_title
            // serves as both the keyword and the screen title.
            case 2009:
                String title2 = getIntent().getData().getQueryParameter("param_title");
                String keytype = getIntent().getData().getQueryParameter("param_type");
                // key stays -1 for any other param_type, so no layout is added and mBaseListLayout
                // stays null, though the title is still set below.
                int key = -1;
                switch (keytype) {
                    case "tags":
                        // Maps the text type to an index for the next switch, e.g. "tags" gives 2,
                        // which selects the tag layout.
                        key = 2;
                        break;
                    case "address":
                        key = 0;
                        break;
                    case "modular":
                        key = 1;
                        break;
                    case "user":
                        key = 3;
                        break;
                }
                switch (key) {
                    case 0:
                        mSearchResultAddressMoreLayout.setKeyWord(title2);
                        mBaseListLayout = mSearchResultAddressMoreLayout;
                        container.addView(mSearchResultAddressMoreLayout);
                        break;
                    case 1:
                        mSearchResultStoryMoreLayout.setKeyWord(title2);
                        mBaseListLayout = mSearchResultStoryMoreLayout;
                        container.addView(mSearchResultStoryMoreLayout);
                        break;
                    case 2:
                        mSearchResultTagMoreLayout.setKeyWord(title2);
                        mBaseListLayout = mSearchResultTagMoreLayout;
                        container.addView(mSearchResultTagMoreLayout);
                        break;
                    case 3:
                        mSearchResultUserMoreLayout.setKeyWord(title2);
                        mBaseListLayout = mSearchResultUserMoreLayout;
                        container.addView(mSearchResultUserMoreLayout);
                        break;
                }
                title.setText(title2);
                break;
        }

        // Null when the type matched no case, leaving the screen with only its title bar.
        if (mBaseListLayout != null)
            mBaseListLayout.manuallyRefresh();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // title_right gets a listener only in case 2007, and the instanceof check confirms
            // that the user list is the one shown.
            case R.id.title_right:
                if (mBaseListLayout instanceof RecommendUserListLayout)
                    Router.searchUser(this);
                break;
            case R.id.title_bar_right:
                // title_bar_right always has a listener but is made visible only for 2003; the
                // check still limits routing to story lists.
                if (mBaseListLayout instanceof StoryListLayout)
                    Router.searchCity(this);
                break;
        }
    }
}
