/*
 * Comment input bar for the detail screen, built from an inflated layout with a text field and a
 * submit label. Tapping submit goes through the login gate. Only after login succeeds is the
 * non-empty text passed to the registered callback. Clearing the field afterwards is left to the
 * caller through clearContent.
 */
package cn.ixvonex.moment.module.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.module.function.UserSession;

public class DynamicDetailFooterHolder extends LinearLayout implements View.OnClickListener {

    EditText content;
    TextView submit;
    DynamicDetailFooterCallback callback;

    public interface DynamicDetailFooterCallback {
        void onSubmit(String content);
    }

    public DynamicDetailFooterHolder(Context context) {
        super(context);
        init();
    }

    public DynamicDetailFooterHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicDetailFooterHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot true, so the field and the submit label become children of
        // this layout and findViewById can resolve them; every constructor runs this.
        LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_detail_footer, this, true);
        content = (EditText) findViewById(R.id.comment);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void clearFocus() {
        content.clearFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                UserSession.loginRequired(getContext(), new UserSession.LoginCallback() {
                    @Override
                    public void loginSuccess() {
                        // The text is read when login succeeds, not at tap time; empty text or an
                        // unset callback sends nothing.
                        String comment = content.getText().toString();
                        if (!TextUtils.isEmpty(comment)) {
                            if (callback != null) {
                                callback.onSubmit(comment);
                            }
                        }
                    }
                });
                break;
        }
    }

    public void setCallback(DynamicDetailFooterCallback callback) {
        this.callback = callback;
    }

    public void clearContent() {
        content.setText("");
    }
}
