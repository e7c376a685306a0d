/*
 * Full-screen reply dialog: the typed text is handed to the callback given to show(manager,
 * callback) only after UserSession.loginRequired reports a logged-in user. Empty text, or a
 * missing callback, sends nothing, and the field is cleared only after a reply is delivered.
 */
package cn.ixvonex.moment.module.function.fragment;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.view.FullScreenDialogFragment;
import cn.ixvonex.moment.module.function.UserSession;

public class ReplyFragment extends FullScreenDialogFragment implements View.OnClickListener {


    EditText content;
    TextView submit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which is why it comes before the view is
        // returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.item_dialog_reply, container);
        initView(view);
        initEvent();
        return view;
    }

    private void initView(View layout) {
        content = (EditText) layout.findViewById(R.id.content);
        submit = (TextView) layout.findViewById(R.id.submit);
        // Focus goes to the input so the user can start typing at once.
        content.requestFocus();
    }


    private void initEvent() {
        submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The text is captured before the login flow, so what is sent is what was typed at
                // the moment of the tap.
                final String text = content.getText().toString();
                UserSession.loginRequired(getActivity(), new UserSession.LoginCallback() {
                    @Override
                    public void loginSuccess() {

                        if (!TextUtils.isEmpty(text) && callback != null) {
                            callback.onReply(text);
                            // Cleared only after delivery, so input that was not sent stays in the
                            // field.
                            content.getText().clear();
                        }
                    }
                });
                break;
        }
    }

    DynamicDetailReplyCallback callback;

    public void show(FragmentManager manager, DynamicDetailReplyCallback callback) {
        // Stored before showing so it is already set when submit is tapped.
        this.callback = callback;
        show(manager, "");
    }

    public interface DynamicDetailReplyCallback {
        void onReply(String reply);
    }
}
