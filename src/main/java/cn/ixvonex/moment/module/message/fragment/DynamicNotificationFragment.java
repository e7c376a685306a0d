/*
 * Shows three notification entries, each with a dot that is visible only while the session message
 * manager reports a count above zero for it. The views are looked up first. The dots are then set
 * once, and a bus subscription resets them on every MESSAGE event. Tapping an entry opens the
 * message list with "follow", "reward" or "comment". The subscription ends when the view is
 * destroyed.
 */
package cn.ixvonex.moment.module.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseFragment;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.function.UserMessageManager;
import cn.ixvonex.moment.module.function.UserSession;

import rx.Subscription;
import rx.functions.Action1;

public class DynamicNotificationFragment extends BaseFragment implements View.OnClickListener {

    View focusContainer;
    View focusDot;
    View dashangContainer;
    View dashangDot;
    View commentContainer;
    View commentDot;
    private Subscription messageSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_notification, container, false);

        // Order matters: initData and initEvent both use the fields that initView assigns, so
        // running either one first would dereference null views.
        initView(view);
        initData();
        initEvent();

        return view;
    }

    private void initView(View view) {
        focusContainer = view.findViewById(R.id.user_focus_message_container);
        focusDot = view.findViewById(R.id.user_focus_message_dot);
        dashangContainer = view.findViewById(R.id.user_dashang_message_container);
        dashangDot = view.findViewById(R.id.user_dashang_message_dot);
        commentContainer = view.findViewById(R.id.user_comment_message_container);
        commentDot = view.findViewById(R.id.user_comment_message_dot);
    }

    private void initData() {
        refreshDot();
    }

    private void initEvent() {
        focusContainer.setOnClickListener(this);
        dashangContainer.setOnClickListener(this);
        commentContainer.setOnClickListener(this);

        // The subscription is kept so onDestroyView can end it. Every MESSAGE event, whatever its
        // content, re-reads all three counts.
        messageSubscription = RxBus.toObservable(RxEvent.MESSAGE.class)
                .subscribe(new Action1<RxEvent.MESSAGE>() {
                    @Override
                    public void call(RxEvent.MESSAGE message) {
                        refreshDot();
                    }
                });
    }

    private void refreshDot() {
        UserMessageManager messageManager = UserSession.getMessage();
        // A count of 0 gives GONE, which also frees the dot's space, while 3 gives VISIBLE; each
        // dot depends only on its own count.
        dashangDot.setVisibility(messageManager.getDashangCount() > 0 ? View.VISIBLE : View.GONE);
        focusDot.setVisibility(messageManager.getFollowCount() > 0 ? View.VISIBLE : View.GONE);
        commentDot.setVisibility(messageManager.getCommentCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three containers match no case and do nothing.
        switch (v.getId()) {
            case R.id.user_focus_message_container:
                Router.messageList(getBaseActivity(), "follow");
                break;
            case R.id.user_dashang_message_container:
                Router.messageList(getBaseActivity(), "reward");
                break;
            case R.id.user_comment_message_container:
                Router.messageList(getBaseActivity(), "comment");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops later events from calling refreshDot on the views of a destroyed
        // layout; clearing the field makes a repeated call skip this block.
        if (messageSubscription != null) {
            messageSubscription.unsubscribe();
            messageSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public ViewGroup getContnetView() {
        return null;
    }
}
