/*
 * Shows the task list for one map area. The area level and value come from the launch intent and
 * go to the list layout, then the first load runs.
 */
package cn.ixvonex.moment.module.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.find.view.PostedTaskListLayout;

public class MapTaskListActivity extends BaseActivity implements View.OnClickListener {

    View back;
    TextView title;
    PostedTaskListLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posted_task_list);

        // Views are bound before initData writes to them, and the layout gets its area before
        // manuallyRefresh loads it.
        initView();
        initData();
        initEvent();

        listLayout.manuallyRefresh();
    }

    private void initView() {
        back = $(R.id.back);
        title = $(R.id.title);
        listLayout = $(R.id.list);
    }

    private void initData(){
        Intent intent = getIntent();
        // getStringExtra yields null for an absent extra, and that value is passed on unchanged.
        String type = intent.getStringExtra("type");
        String typevalue = intent.getStringExtra("typevalue");
        listLayout.isMapTask(type,typevalue);
        title.setText("任务列表");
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
