/*
 * Shows the user's awards in a UserAwardLayout that is built in code and added to the container.
 * The list loads once on creation and reloads whenever an RxEvent.DYNAMIC_DELETE is posted on
 * RxBus. The bus subscription is held in deleteSubscription and released in onDestroy.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.user.view.UserAwardLayout;

import rx.Subscription;
import rx.functions.Action1;

public class UserAwardActivity extends BaseActivity implements View.OnClickListener {
    IconFontTextView back;
    LinearLayout container;

    UserAwardLayout layout;
    private Subscription deleteSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_award);
        initView();
        initData();
    }

    public void initView() {
        container = $(R.id.container);
        back = $(R.id.back);
        TextView title = $(R.id.title);
        title.setText("我的奖品");
        // The back icon is made visible explicitly, then wired to finish the activity.
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    private void initData() {
        layout = new UserAwardLayout(this);
        // Both arguments are -1, which is the MATCH_PARENT constant, so the layout fills the
        // container in width and height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        layout.setLayoutParams(params);
        // The callback reads the layout field, so layout must already be assigned, as it is two
        // lines above.
        deleteSubscription = RxBus.toObservable(RxEvent.DYNAMIC_DELETE.class).subscribe(new Action1<RxEvent.DYNAMIC_DELETE>() {
            @Override
            public void call(RxEvent.DYNAMIC_DELETE dynamic_delete) {
                layout.manuallyRefresh();
            }
        });
        container.addView(layout);
        layout.manuallyRefresh();
    }


    @Override
    protected void onDestroy() {
        // Unsubscribing stops the bus from calling manuallyRefresh on a destroyed screen's layout.
        // The null check covers the case where initData never ran.
        if (deleteSubscription != null && !deleteSubscription.isUnsubscribed()) {
            deleteSubscription.unsubscribe();
        }
        super.onDestroy();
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
