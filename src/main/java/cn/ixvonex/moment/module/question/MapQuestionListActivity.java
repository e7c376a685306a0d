/*
 * Shows the questions of one map group read from the router cache, and closes at once when nothing
 * is cached. The group is handed to QuestionListLayout before the first refresh starts, and the
 * back button closes the screen.
 */
package cn.ixvonex.moment.module.question;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.QuestionMap;
import cn.ixvonex.moment.module.question.view.QuestionListLayout;

/**
 * The questions of one map marker group. The group comes from the router cache.
 */
public class MapQuestionListActivity extends BaseActivity implements View.OnClickListener {
    View back;
    TextView title;
    QuestionListLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuestionMap questionMap = (QuestionMap) Router.getCache(Router.KEY_MAP_QUESTION_MAP);
        // No content view has been set at this point, so the screen finishes without ever showing
        // a layout.
        if (questionMap == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_map_question_list);
        back = $(R.id.back);
        title = $(R.id.title);
        listLayout = $(R.id.list);
        title.setText("问题列表");
        // Set before manuallyRefresh so the first load already has the group.
        listLayout.setQuestionMap(questionMap);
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
