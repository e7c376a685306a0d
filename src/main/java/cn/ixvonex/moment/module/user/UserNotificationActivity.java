package cn.ixvonex.moment.module.user;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserMessageManager;
import cn.ixvonex.moment.module.function.UserSession;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import rx.Subscription;
import rx.functions.Action1;

public class UserNotificationActivity extends BaseActivity implements View.OnClickListener {

    ImageButton back;
    TextView title;

    ViewGroup mLayoutirectMsg;


    View messageContainer;
    View focusContainer;
    View zanContainer;
    View commentContainer;
    View answerContainer;

    View messageDot;
    View focusDot;
    View zanDot;
    View commentDot;
    View answerDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notification);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        back = (ImageButton) $(R.id.back);
        title = (TextView) $(R.id.title);

        mLayoutirectMsg = (ViewGroup) $(R.id.user_private_message_container);

        messageContainer = $(R.id.user_private_message_container);
        messageDot = $(R.id.user_private_message_dot);

        focusContainer = $(R.id.user_focus_message_container);
        focusDot = $(R.id.user_focus_message_dot);

        zanContainer = $(R.id.user_zan_message_container);
        zanDot = $(R.id.user_zan_message_dot);

        commentContainer = $(R.id.user_comment_message_container);
        commentDot = $(R.id.user_comment_message_dot);

        answerContainer = $(R.id.user_answer_message_container);
        answerDot = $(R.id.user_answer_message_dot);
    }

    private void initData() {
        title.setText("通知");
        refreshDot();
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(UserSession.getUserId(), UserSession.getUserFullName(), Uri.parse(WebConfig.getAvatarUrl(UserSession.getAvatar()))));
    }

    private void initEvent() {
        back.setOnClickListener(this);

        mLayoutirectMsg.setOnClickListener(this);
        messageContainer.setOnClickListener(this);
        focusContainer.setOnClickListener(this);
        zanContainer.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
        answerContainer.setOnClickListener(this);

        subscription = RxBus.toObservable(RxEvent.MESSAGE.class).subscribe(new Action1<RxEvent.MESSAGE>() {
            @Override
            public void call(RxEvent.MESSAGE MESSAGE) {
                refreshDot();
            }
        });

        RongIM.connect(LocalConfig.getRongToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {

            }

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void refreshDot() {
        UserMessageManager message = UserSession.getMessage();
        messageDot.setVisibility(message.getRongImUnReadCount() > 0 ? View.VISIBLE : View.GONE);
        zanDot.setVisibility(message.getZanCount() > 0 ? View.VISIBLE : View.GONE);
        focusDot.setVisibility(message.getFollowCount() > 0 ? View.VISIBLE : View.GONE);
        commentDot.setVisibility(message.getCommentCount() > 0 ? View.VISIBLE : View.GONE);
        answerDot.setVisibility(message.getAnswerCount() > 0 ? View.VISIBLE : View.GONE);
    }

    Subscription subscription;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_private_message_container:
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startSubConversationList(this, Conversation.ConversationType.PRIVATE);
                }
                UserSession.getMessage().setRongImUnReadCount( 0 );
                refreshDot();
                break;
            case R.id.user_focus_message_container:
                Router.messageList(this, "follow");
                break;
            case R.id.user_zan_message_container:
                Router.messageList(this, "reward");
                break;
            case R.id.user_comment_message_container:
                Router.messageList(this, "comment");
                break;
            case R.id.user_answer_message_container:
                Router.messageList(this, "answer");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
