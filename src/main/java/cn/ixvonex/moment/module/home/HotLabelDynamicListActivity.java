/*
 * Shows the dynamics for one hot label, named by the param_extra query of the launching URI.
 * initView builds a HotLabelDynamicListLayout in code for that label and adds it to the container.
 * It also subscribes to dynamic-delete events on RxBus, so a deletion elsewhere refreshes the
 * list. The list is also refreshed on every onResume, which covers the first load, and the
 * subscription is dropped in onDestroy.
 */
package cn.ixvonex.moment.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.function.view.HotLabelDynamicListLayout;

import rx.Subscription;
import rx.functions.Action1;

public class HotLabelDynamicListActivity extends BaseActivity implements View.OnClickListener {

    View back;
    TextView title;
    LinearLayout container;
    HotLabelDynamicListLayout mListLayout;
    Subscription mDeleteSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_list_topics);
        initView();
        initEvent();
    }

    private void initView() {
        back = $(R.id.back);
        title = (TextView) $(R.id.title);
        container = (LinearLayout) $(R.id.activity_dynamic_list_topics);

        Intent intent = getIntent();
        if (intent != null) {
            // The label text serves as both the title and the list's id. When it is empty, no list
            // or subscription is created, and onResume and onDestroy both check for null.
            String id = intent.getData().getQueryParameter("param_extra");
            if (!TextUtils.isEmpty(id)) {
                title.setText(id);
                mListLayout = new HotLabelDynamicListLayout(this, id);
                // MATCH_PARENT in both directions lets the list fill the container.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                mListLayout.setLayoutParams(params);

                mDeleteSubscription = RxBus.toObservable(RxEvent.DYNAMIC_DELETE.class).subscribe(new Action1<RxEvent.DYNAMIC_DELETE>() {
                    @Override
                    public void call(RxEvent.DYNAMIC_DELETE dynamic_delete) {
                        mListLayout.manuallyRefresh();
                    }
                });

                container.addView(mListLayout);
            }
        }
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mListLayout != null) {
            mListLayout.manuallyRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here stops later delete events from refreshing the list of a destroyed
        // activity.
        if (mDeleteSubscription != null && !mDeleteSubscription.isUnsubscribed()) {
            mDeleteSubscription.unsubscribe();
        }
        super.onDestroy();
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
