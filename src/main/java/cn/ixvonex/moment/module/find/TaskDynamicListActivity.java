/*
 * Shows the activity feed of one task: the task id from the launch intent goes to the list layout
 * before it refreshes, and the back button closes the screen.
 */
package cn.ixvonex.moment.module.find;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.find.view.TaskDynamicListLayout;

/**
 * 任务动态相关界面
 */
public class TaskDynamicListActivity extends BaseActivity implements View.OnClickListener {

    View back;
    TextView title;
    TaskDynamicListLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_dynamic_list);

        // Binding comes first because initData writes to title and listLayout; setTaskID comes
        // before manuallyRefresh so the first load uses the id.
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
        title.setText("任务动态");
        String taskid = getIntent().getStringExtra("taskid");
        listLayout.setTaskID(taskid);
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
