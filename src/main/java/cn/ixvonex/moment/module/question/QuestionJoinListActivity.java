/*
 * Lists the questions the signed-in user has taken part in: the list layout gets the current
 * user's id and is then refreshed once on create, and back closes the screen.
 */
package cn.ixvonex.moment.module.question;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.question.view.QuestionJoinListLayout;

public class QuestionJoinListActivity extends BaseActivity implements View.OnClickListener {
    View back;
    TextView title;
    QuestionJoinListLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_join_list);
        initView();
        initData();
        initEvent();
        // Runs after initData, so the list already has the user id to load for.
        listLayout.manuallyRefresh();
    }

    private void initView() {
        back = $(R.id.back);
        title = $(R.id.title);
        listLayout = $(R.id.list);
    }

    private void initData() {
        title.setText("我的历史参与");
        listLayout.setUserId(UserSession.getUserId());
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
