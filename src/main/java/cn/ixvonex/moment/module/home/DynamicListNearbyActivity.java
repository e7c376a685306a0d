/*
 * Shows the nearby dynamics list under a fixed title, starts its first load as soon as the views
 * are bound, and closes on the back button.
 */
package cn.ixvonex.moment.module.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.home.view.DynamicNearbyListLayout;

public class DynamicListNearbyActivity extends BaseActivity implements View.OnClickListener {

    View back;
    TextView title;
    DynamicNearbyListLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_list_nearby);
        initView();
        initData();
        initEvent();
        // Called after initView, which binds list from the inflated layout; calling it any earlier
        // would hit a null field.
        list.manuallyRefresh();
    }

    private void initView() {
        back = $(R.id.back);
        title = (TextView) $(R.id.title);
        list = (DynamicNearbyListLayout) $(R.id.list);
    }

    private void initData() {
        title.setText("附近");
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }


    /**
     * Only the back view is handled; tapping it finishes the activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
