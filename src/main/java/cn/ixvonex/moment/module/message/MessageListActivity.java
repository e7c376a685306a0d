/*
 * Shows one category of the user's messages, chosen by the param_type query parameter of the
 * launching intent's data URI, and closes at once when that parameter is missing or empty. Once
 * the type is accepted, the views are found, titled and given the type, and the list is refreshed.
 * The title-bar button clears stored messages of that type and refreshes the list again.
 */
package cn.ixvonex.moment.module.message;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.user.view.UserMessageListLayout;

public class MessageListActivity extends BaseActivity implements View.OnClickListener {
    View back;
    TextView title;
    TextView right;
    UserMessageListLayout list;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_message);
        if (!parseUri(getIntent().getData())) {
            finish();
        } else {
            // The order matters: initView must find the views before initData sets their text and
            // initEvent attaches listeners.
            initView();
            initData();
            initEvent();
        }
    }

    /**
     * Returns false, which finishes the activity, for an empty param_type or for a null or
     * unusable URI, whose exception is caught. On success, type stays set for the rest of the
     * activity.
     */
    private boolean parseUri(final Uri uri) {
        try {
            type = uri.getQueryParameter("param_type");
            return !TextUtils.isEmpty(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initView() {
        back = $(R.id.back);
        title = $(R.id.title);
        right = $(R.id.title_right);
        list = $(R.id.list);
    }

    private void initData() {
        title.setText(getTypeTitle());
        right.setVisibility(View.VISIBLE);
        right.setTextColor(0xffffffff);
        right.setText("全部清空");
        list.setTypeMessage(type);
        list.manuallyRefresh();
    }

    /**
     * Maps the four known types to a title; any other type gives an empty title.
     */
    private String getTypeTitle() {
        String t = "";
        switch (type) {
            case "follow":
                t = "被关注通知";
                break;
            case "comment":
                t = "动态评论通知";
                break;
            case "reward":
                t = "动态打赏通知";
                break;
            case "answer":
                t = "问问回答通知";
                break;
        }
        return t;
    }

    private void initEvent() {
        back.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                // Only follow, comment and reward have a delete call. For answer or any other type
                // nothing is cleared, but the list is still refreshed.
                switch (type) {
                    case "follow":
                        UserSession.getMessage().deleteFollow(this);
                        break;
                    case "comment":
                        UserSession.getMessage().deleteComment(this);
                        break;
                    case "reward":
                        UserSession.getMessage().deleteDashang(this);
                        break;
                }
                list.manuallyRefresh();
                break;
        }
    }
}
