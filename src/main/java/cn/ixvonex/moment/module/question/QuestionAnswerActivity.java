/*
 * Takes an answer to the question cached under Router.KEY_QUESTION in a ReplyFragment dialog and
 * sends it to the server. On success it posts ANSWER_REPLY on RxBus, hides the keyboard and
 * closes. On failure it shows the server's message and stays open. The dialog fragment is saved
 * across recreation only so that the restored copy can be dismissed, while onCreate always shows a
 * new one.
 */
package cn.ixvonex.moment.module.question;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.Question;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.fragment.ReplyFragment;

/**
 * Answers the question from the router cache, typed in a ReplyFragment. Leaving the input leaves
 * the screen.
 */
public class QuestionAnswerActivity extends BaseActivity {
    private static final String KEY_REPLY_FRAGMENT = "reply_fragment";
    Question question;
    ReplyFragment replyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager brings back the old dialog. It is dismissed here
        // because a new dialog with a new callback is shown below, and otherwise both would be
        // open.
        if (savedInstanceState != null) {
            ReplyFragment restored = (ReplyFragment) getFragmentManager().getFragment(savedInstanceState, KEY_REPLY_FRAGMENT);
            if (restored != null) {
                restored.dismiss();
            }
        }
        // Without a question there is nothing to answer, so the screen closes before any dialog is
        // shown.
        question = (Question) Router.getCache(Router.KEY_QUESTION);
        if (question == null) {
            finish();
            return;
        }
        replyFragment = new ReplyFragment();
        replyFragment.show(getFragmentManager(), new ReplyFragment.DynamicDetailReplyCallback() {
            @Override
            public void onReply(String reply) {
                // Sends the user id, the question id, the reply text, the user's full name and the
                // asker's id from question.getUserid().
                API.get(getActivity())
                        .writeQuestionAnswer(UserSession.getUserId(), question.getId(), reply,
                                UserSession.getUserFullName(), question.getUserid())
                        .subscribe(new Callback<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                // Listeners of ANSWER_REPLY learn that an answer was stored. The
                                // keyboard is hidden before the activity finishes.
                                RxBus.post(new RxEvent.ANSWER_REPLY());
                                hideImm();
                                finish();
                            }

                            @Override
                            protected void onFailure(int httpCode, int userCode, String message) {
                                // The activity stays open, so the user can send again.
                                toast(message);
                            }
                        });
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while the dialog is attached, so onCreate can find it under
        // KEY_REPLY_FRAGMENT after recreation.
        if (replyFragment != null && replyFragment.isAdded()) {
            getFragmentManager().putFragment(outState, KEY_REPLY_FRAGMENT, replyFragment);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 返回键收起回答框时一并离开
        if (replyFragment != null && replyFragment.getDialog() != null) {
            // While the dialog does not exist yet, no key listener is set and back keeps the
            // dialog's default handling.
            replyFragment.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The down event is not consumed. The up event closes the activity and is
                    // consumed, so the dialog does not handle it too.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
