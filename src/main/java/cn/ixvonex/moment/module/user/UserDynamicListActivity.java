/*
 * Shows a user's album list for the user and date given as param_id and param_extra in the
 * launching Uri. The title depends on whether that user is the signed-in one, and the list is
 * refreshed right away.
 */
package cn.ixvonex.moment.module.user;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.user.view.UserDynamicListLayout;

public class UserDynamicListActivity extends BaseActivity implements View.OnClickListener {

    private IconFontTextView back;
    private TextView title;
    private UserDynamicListLayout list;

    private String userId;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dynamic_list);

        parseUri(getIntent().getData());
        initView();
        initData();
        initEvent();
    }

    /**
     * Returns true only for a non-empty param_id. A null Uri throws inside the try and is
     * swallowed, leaving userId and date null.
     */
    private boolean parseUri(Uri uri) {
        boolean result = false;
        try {
            userId = uri.getQueryParameter("param_id");
            date = uri.getQueryParameter("param_extra");
            if (!TextUtils.isEmpty(userId)) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    private void initView() {
        back = $(R.id.back);
        title = $(R.id.title);
        list = $(R.id.list);
    }

    private void initData() {
        // Calling equals on the session id keeps a null userId from throwing; such a userId then
        // counts as another user.
        boolean isMe = UserSession.getUserId().equals(userId);
        list.setUserId(userId);
        list.setDate(date);
        title.setText(isMe ? "我的相册" : "TA的相册");
        // The id, date and isMe are all set before manuallyRefresh, so the first load uses them.
        list.isMe = isMe;
        list.manuallyRefresh();
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }

        }
    }
}
