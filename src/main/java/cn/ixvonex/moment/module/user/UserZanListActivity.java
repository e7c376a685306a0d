/*
 * Shows the list of like notifications on posts. It reuses the integral-list layout and view, and
 * sets its own title. The list loads once through `manuallyRefresh` on creation, and the back view
 * finishes the screen.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.user.view.UserIntegralListLayout;

public class UserZanListActivity extends BaseActivity implements View.OnClickListener {

    //返回
    View back;
    //标题
    TextView title;
    //积分列表
    UserIntegralListLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_integral_list);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        back = $(R.id.back);
        title = (TextView) $(R.id.title);
        listLayout = (UserIntegralListLayout) $(R.id.list);
    }

    private void initData() {
        title.setText("动态点赞通知");
        // Starts the first load straight away, so the list is filled without user action.
        listLayout.manuallyRefresh();
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
