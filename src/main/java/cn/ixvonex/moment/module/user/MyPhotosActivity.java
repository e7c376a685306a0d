/*
 * Presents two fixed pages in a pager with swiping turned off, so the only page switch here is the
 * radio group. The first page is built from a value read out of the launching intent's data URI,
 * and the second takes no argument. The adapter serves the instances stored in mTabContents by
 * position, and onCheckedChanged maps each radio button to one of those positions. The back button
 * finishes the activity.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.base.BaseFragment;
import cn.ixvonex.moment.component.view.HackyViewPager;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.user.fragment.LocalPhotosFragment;
import cn.ixvonex.moment.module.user.fragment.MyPhotosFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册
 */
public class MyPhotosActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    IconFontTextView back;
    TextView title;

    RadioGroup mRadioGroup;
    HackyViewPager mViewPager;

    FragmentPagerAdapter mAdapter;
    /**
     * Filled once in initData before the adapter is set. Its order fixes the page indices used in
     * onCheckedChanged.
     */
    private List<BaseFragment> mTabContents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photos);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        back = (IconFontTextView) $(R.id.back);
        title = (TextView) $(R.id.title);
        mRadioGroup = (RadioGroup) $(R.id.activity_my_photos_radiogroup);
        mViewPager = (HackyViewPager) $(R.id.activity_my_photos_viewpager);
    }

    private void initData() {
        title.setText("我的相册");
        // The launching intent must carry a data URI, or getData() returns null and this line
        // throws. A missing param_extra parameter gives null, and that null is passed on to
        // MyPhotosFragment.getInstance.
        String date = getIntent().getData().getQueryParameter("param_extra");


        // With scrolling off, pages change only through setCurrentItem calls in onCheckedChanged.
        mViewPager.setIsScrollable(false);
        //设置Adapter
        mTabContents.add(MyPhotosFragment.getInstance(date));
        mTabContents.add(new LocalPhotosFragment());

        // getItem returns the stored instances instead of creating new ones. Index 0 is the
        // MyPhotosFragment and index 1 the LocalPhotosFragment.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves the current page unchanged, including the -1 that RadioGroup reports
        // when its check is cleared.
        switch (checkedId) {
            case R.id.activity_my_photos_rb_myphoto:
                // 我的照片
                mViewPager.setCurrentItem(0);
                break;
            case R.id.activity_my_photos_rb_local:
                // 本地相册
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

}
