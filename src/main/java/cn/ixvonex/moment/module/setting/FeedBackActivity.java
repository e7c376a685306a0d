/*
 * Lets the user type feedback text and post it to the server together with the current user id.
 * Views are bound first, then the title is set and the clicks are wired; onClick either closes the
 * screen or, for non-empty text, fires the network request. The asynchronous Callback reports the
 * outcome with a toast and closes the activity only on success.
 */
package cn.ixvonex.moment.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.function.UserSession;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    IconFontTextView back;
    TextView title;
    EditText content;
    TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // initView has to come first, because initData and initEvent use the fields it fills.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        back = (IconFontTextView) $(R.id.back);
        title = (TextView) $(R.id.title);
        content = (EditText) $(R.id.content);
        submit = (TextView) $(R.id.submit);
    }

    private void initData() {
        title.setText("意见反馈");
    }

    private void initEvent() {
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                String s = content.getText().toString();
                // TextUtils.isEmpty only rejects an empty string, so text made only of spaces is
                // still sent.
                if (TextUtils.isEmpty(s)) {
                    toast("请输入反馈");
                    return;
                }
                // On failure the activity stays open with the text intact so the user can retry;
                // the server's message is shown as it is.
                API.get(getActivity()).feedback(UserSession.getUserId(), s).subscribe(new Callback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        FeedBackActivity.this.toast("反馈成功");
                        FeedBackActivity.this.finish();
                    }

                    @Override
                    protected void onFailure(int code, int errCode, String msg) {
                        FeedBackActivity.this.toast(msg);
                    }
                });
                break;
        }
    }
}
