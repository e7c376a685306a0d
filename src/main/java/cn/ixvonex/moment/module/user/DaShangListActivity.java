/*
 * Shows the tip records of one post, whose id is read from the "param_id" query parameter of the
 * launch URI. When an id is present, initData builds a DaShangListLayout for it, adds it to the
 * container and subscribes to post-deletion events on RxBus. The list reloads on every onResume
 * and on each such event, and onDestroy ends the subscription.
 */
package cn.ixvonex.moment.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.pay.view.DaShangListLayout;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.view.IconFontTextView;

import rx.Subscription;
import rx.functions.Action1;

public class DaShangListActivity extends BaseActivity implements View.OnClickListener {
    DaShangListLayout mDaShangListLayout;
    IconFontTextView back;
    TextView title;
    LinearLayout container;
    private Subscription mDeleteSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_da_shang_list);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        title = (TextView) $(R.id.title);
        back = (IconFontTextView) $(R.id.back);
        container = (LinearLayout) $(R.id.dashang_list_container);
    }

    private void initData() {
        title.setText("打赏记录");
        Intent intent = getIntent();
        // Without a data URI or a non-empty "param_id", no list is built, mDaShangListLayout stays
        // null and only the title and back button work.
        if (intent != null && intent.getData() != null) {
            String dynamicId = intent.getData().getQueryParameter("param_id");
            if (!TextUtils.isEmpty(dynamicId)) {
                mDaShangListLayout = new DaShangListLayout(this, dynamicId);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mDaShangListLayout.setLayoutParams(params);
                // Each DYNAMIC_DELETE event reloads the list; the Subscription is kept so
                // onDestroy can end it.
                mDeleteSubscription = RxBus.toObservable(RxEvent.DYNAMIC_DELETE.class).subscribe(new Action1<RxEvent.DYNAMIC_DELETE>() {
                    @Override
                    public void call(RxEvent.DYNAMIC_DELETE delete) {
                        mDaShangListLayout.manuallyRefresh();
                    }
                });
                container.addView(mDaShangListLayout);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers launches without an id; with one, the list is refreshed on every
        // return to the foreground, including the first onResume after onCreate.
        if (mDaShangListLayout != null) {
            mDaShangListLayout.manuallyRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing ends RxBus deliveries to this destroyed activity's list; the field is null
        // when no id was given.
        if (mDeleteSubscription != null) {
            mDeleteSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initEvent() {
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }
}
