/*
 * Opens one or more dynamics from a deep-link URI as swipeable pages. onCreate reads the ids from
 * the URI, splits them into dynamicIds and picks the starting page. It then builds a pager whose
 * adapter creates a DetailFragment for each id. Back presses go to the fragments first.
 */
package cn.ixvonex.moment.module.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.module.home.fragment.DetailFragment;

import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DynamicDetailActivity extends BaseActivity {

    private ViewPager detail_viewpager;
    private String dynamicId;
    private String currentId;
    private List<String> dynamicIds;
    /**
     * Index of currentId in dynamicIds. It stays 0 for a single id and is -1 when currentId is
     * absent or not in the list.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!parseUri()) {
            finish();
        } else {
            // several ids may be passed joined by a separator
            if (dynamicId.contains("@SPLIT@")) {
                // Example: "a@SPLIT@b@SPLIT@c" with param_extra "b" gives [a, b, c] and position
                // 1.
                dynamicIds = Arrays.asList(dynamicId.split("@SPLIT@"));
                position = dynamicIds.indexOf(currentId);
            } else {
                dynamicIds = Collections.singletonList(dynamicId);
            }
            setContentView(R.layout.activity_dynamic_detail);
            initView();
            initEvent();
            initData();
        }
    }

    /**
     * Reads param_id and param_extra from the intent URI; an empty or absent param_id returns
     * false and onCreate finishes.
     */
    private boolean parseUri() {
        dynamicId = getIntent().getData().getQueryParameter("param_id");
        currentId = getIntent().getData().getQueryParameter("param_extra");
        return !TextUtils.isEmpty(dynamicId);
    }

    private void initView() {
        detail_viewpager = (ViewPager) $(R.id.detail_viewpager);
    }

    private void initEvent() {

    }

    private void initData() {
        detail_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                LogUtils.e("dynamicId:" + dynamicIds.get(position));
                Fragment fragment = DetailFragment.newInstance(getFragmentManager(), dynamicIds.get(position));
                return fragment;
            }

            @Override
            public int getCount() {
                return dynamicIds == null ? 0 : dynamicIds.size();
            }
        });

        // Any exception from jumping to position falls back to the first page.
        try {
            detail_viewpager.setCurrentItem(position);
        } catch (Exception e) {
            detail_viewpager.setCurrentItem(0);
        }
    }

    @Override
    public void onBackPressed() {
        // handleBackPress lets the hosted fragments consume back first; the activity only closes
        // when none of them did.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }
}
