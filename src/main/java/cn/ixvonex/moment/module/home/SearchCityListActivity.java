/*
 * Shows a story list of type 2003 under a search box and reloads it with each submitted keyword.
 * initData builds the list, adds it to the container and refreshes it. The SearchView listener set
 * in initEvent updates the keywords and refreshes again.
 */
package cn.ixvonex.moment.module.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.home.view.StoryListLayout;

/**
 * 城市故事
 */
public class SearchCityListActivity extends BaseActivity implements View.OnClickListener {

    private IconFontTextView back;
    private TextView title;
    private SearchView searchView;
    private LinearLayout search_city_container;
    /**
     * Created in initData, which runs after initEvent; the submit handler reads it only when a
     * query is submitted, so that order is fine.
     */
    private StoryListLayout mStoryListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        back = (IconFontTextView) $(R.id.back);
        title = (TextView) $(R.id.title);
        searchView = (SearchView) $(R.id.search_keyword);
        search_city_container = (LinearLayout) $(R.id.search_city_container);
    }

    private void initData() {
        title.setText("搜索城市");
        mStoryListLayout = new StoryListLayout(this);
        // 2003 is the same type value MoreActivity uses for its city-story case.
        mStoryListLayout.setType(2003);
        search_city_container.addView(mStoryListLayout);
        mStoryListLayout.manuallyRefresh();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submit replaces the keyword and reloads; returning true tells SearchView
                // the query was handled, so it skips its default submit action.
                mStoryListLayout.setKeywords(query);
                mStoryListLayout.manuallyRefresh();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not filter the list; only a submit triggers a reload.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // back is the only view given this listener here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
