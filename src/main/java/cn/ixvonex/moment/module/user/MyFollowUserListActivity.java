/*
 * Shows a user list set up with setTypeFocus for the logged-in session's user. The list loads once
 * on creation and again on each REFRESH_USER_INFO event from RxBus. onCreate runs initView,
 * initData and initEvent in that order because the later two use the fields that initView assigns.
 * The subscription is stored and released in onDestroy, and the back button finishes the activity.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.user.view.UserListLayout;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 我关注的用户列表
 */
public class MyFollowUserListActivity extends BaseActivity implements View.OnClickListener{

    IconFontTextView back;
    TextView title;

    UserListLayout userListLayout;

    /**
     * Holds the REFRESH_USER_INFO listener until onDestroy releases it.
     */
    Subscription refreshSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow_list);
        initView();
        initData();
        initEvent();
    }

    private void initView(){
        back = (IconFontTextView) $(R.id.back);
        title = (TextView) $(R.id.title);
        userListLayout = (UserListLayout) $(R.id.user_list);
    }

    private void initData(){
        title.setText("我关注的用户");
        // Both the user id and the focus type are set only when a session is logged in. Without a
        // login, neither call is made, yet the list is still refreshed below.
        if (UserSession.isLogin()){
            userListLayout.setUserId(UserSession.getUserId());
            userListLayout.setTypeFocus();
        }
        userListLayout.manuallyRefresh();
    }

    private void initEvent(){
        // Each REFRESH_USER_INFO event reloads the list for as long as this subscription lives.
        refreshSubscription = RxBus.toObservable(RxEvent.REFRESH_USER_INFO.class)
                .subscribe(new Action1<RxEvent.REFRESH_USER_INFO>() {
                    @Override
                    public void call(RxEvent.REFRESH_USER_INFO refresh_user_info) {
                        userListLayout .manuallyRefresh();
                    }
                });
        back.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so that later bus events no longer reach this activity's
        // list. The checks avoid unsubscribing twice.
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
