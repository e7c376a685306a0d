/*
 * Shows the signed-in user's points total from the session and a list of point records. The "规则"
 * title action and the lottery button each open a web page through Router.web.
 */
package cn.ixvonex.moment.module.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.user.view.UserIntegralListLayout;

/**
 * 用户积分列表页面
 */

public class UserIntegralListActivity extends BaseActivity implements View.OnClickListener {
    private IconFontTextView back;

    private TextView title,title_right,btn_choujiang,integral_num;
    private UserIntegralListLayout listLayout;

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
        title_right = $(R.id.title_right);
        title = $(R.id.title);
        listLayout = $(R.id.list);
        btn_choujiang = $(R.id.btn_choujiang);
        integral_num = $(R.id.integral_num);
    }

    private void initData() {
        title.setText("我的积分");
        title_right.setVisibility(View.VISIBLE);
        title_right.setTextColor(Color.WHITE);
        title_right.setText("规则");
        // The total comes from the cached session user when the screen opens. It is not refreshed
        // while the screen stays open.
        integral_num.setText(String.valueOf(UserSession.getUser().getUserExtend().getIntegralnumber()));
        // Starts the first list load on entry.
        listLayout.manuallyRefresh();
    }

    private void initEvent() {
        title_right.setOnClickListener(this);
        back.setOnClickListener(this);
        btn_choujiang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                // Both web targets are paths passed through WebConfig.getFullPath. The last
                // argument is the title shown on the web page.
                Router.web(this, WebConfig.getFullPath("timepic/resource/staticpage/integralrule/jfgz.html"), "抽奖规则");
                break;
            case R.id.btn_choujiang:
                Router.web(this, WebConfig.getFullPath("timepic/AppAwardRotateController/awardRotate.nla"), "抽奖");
                break;
        }
    }
}
