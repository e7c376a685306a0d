/*
 * Lists dynamics in one of two search modes, chosen by the param_type query of the launching URI,
 * with a title to match and a back button that closes the screen.
 */
package cn.ixvonex.moment.module.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.home.view.DynamicSearchListLayout;

public class DynamicListActivity extends BaseActivity implements View.OnClickListener {

    View back;
    TextView title;
    DynamicSearchListLayout list;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or non-numeric param_type makes parseInt throw NumberFormatException. 0
        // selects the newest mode, and any other number selects the followed mode.
        type = Integer.parseInt(getIntent().getData().getQueryParameter("param_type"));
        setContentView(R.layout.activity_dynamic_list);
        initView();
        // initData runs before manuallyRefresh, so the first request already uses the chosen mode.
        initData();
        initEvent();
        list.manuallyRefresh();
    }

    private void initView() {
        back = $(R.id.back);
        title = (TextView) $(R.id.title);
        list = (DynamicSearchListLayout) $(R.id.list);
    }

    private void initData() {
        if (type == 0) {
            title.setText("最新");
            list.setSearchNew();
        } else {
            title.setText("我关注");
            list.setSearchFocus();
        }
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
