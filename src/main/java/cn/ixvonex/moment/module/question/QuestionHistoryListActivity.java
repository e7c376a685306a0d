/*
 * Shows the questions asked by the logged-in user. The list layout gets the session's user id,
 * then a first refresh starts, and the back button closes the screen.
 */
package cn.ixvonex.moment.module.question;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.question.view.QuestionHistoryListLayout;

/**
 * Lists the questions the current user has asked.
 */
public class QuestionHistoryListActivity extends BaseActivity implements View.OnClickListener {
    View back;
    TextView title;
    QuestionHistoryListLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_history_list);
        back = $(R.id.back);
        title = $(R.id.title);
        listLayout = $(R.id.list);
        title.setText("我的历史提问");
        // Set before manuallyRefresh so the first load already has the id.
        listLayout.setUserId(UserSession.getUserId());
        back.setOnClickListener(this);
        listLayout.manuallyRefresh();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
