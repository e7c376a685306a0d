/*
 * Shows the user's collection list. initView finds the list, sets the title, makes the back button
 * finish the activity, and starts the first load.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.user.view.UserCollectionDynamicListLayout;

public class UserCollectionActivity extends BaseActivity implements View.OnClickListener {

    UserCollectionDynamicListLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collection);
        initView();
    }

    private void initView() {
        list = $(R.id.list);
        TextView title = $(R.id.title);
        title.setText("我的收藏");
        $(R.id.back).setOnClickListener(this);
        // This is the only load this activity triggers; nothing here refreshes the list again
        // while the screen is open.
        list.manuallyRefresh();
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
