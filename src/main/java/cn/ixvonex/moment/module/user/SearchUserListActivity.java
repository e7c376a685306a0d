/*
 * Provides a user search screen. Text typed into a SearchView is passed to
 * SearchUserListLayout.getUserList, which loads and shows the results; the back button finishes
 * the activity.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.user.view.SearchUserListLayout;

public class SearchUserListActivity extends BaseActivity implements View.OnClickListener {

    IconFontTextView back;
    TextView title;
    SearchView searchView;

    SearchUserListLayout userListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user_list);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        back = $(R.id.back);
        title = $(R.id.title);
        userListLayout = $(R.id.user_list);
        searchView = $(R.id.search_keyword);
    }

    private void initData() {
        title.setText("搜索用户");
    }

    private void initEvent() {
        back.setOnClickListener(this);
        // Both submitting and every text change call getUserList. Each keystroke therefore starts
        // a lookup with the current text, including an empty string once the field is cleared.
        // Returning true marks the event as handled.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                userListLayout.getUserList(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                userListLayout.getUserList(newText);
                return true;
            }
        });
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
