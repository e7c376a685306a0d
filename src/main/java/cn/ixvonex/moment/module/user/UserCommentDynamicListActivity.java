/*
 * Shows a DynamicItemListLayout under a title and loads it once on creation; the back button
 * finishes the activity.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.user.view.DynamicItemListLayout;

public class UserCommentDynamicListActivity extends BaseActivity implements View.OnClickListener {
    IconFontTextView back;
    TextView title;
    DynamicItemListLayout listLayout;
    /**
     * initData and initEvent depend on the views found in initView, so the three calls must keep
     * this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_comment_dynamic_list);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        back = $(R.id.back);
        title = $(R.id.title);
        listLayout = $(R.id.list);
    }

    private void initData() {
        title.setText("评论");
        // Starts the first load as soon as the list view is found; this activity never calls a
        // later refresh.
        listLayout.manuallyRefresh();
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
