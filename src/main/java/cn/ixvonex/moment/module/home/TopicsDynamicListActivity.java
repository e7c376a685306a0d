/*
 * Hosts a TopicsDynamicListLayout for one topic, created only when the launching intent carries
 * both a non-empty "title" and a non-empty "thematicid". While the activity is alive, the layout
 * is refreshed each time a DYNAMIC_DELETE event arrives on RxBus and each time the activity
 * resumes. The bus subscription is ended in onDestroy.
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
import cn.ixvonex.moment.module.function.view.TopicsDynamicListLayout;

import rx.Subscription;
import rx.functions.Action1;

public class TopicsDynamicListActivity extends BaseActivity implements View.OnClickListener {
    TextView title;
    LinearLayout container;

    TopicsDynamicListLayout mListLayout;

    Subscription mDeleteSubscription;

    View back;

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
            String thematicid = intent.getStringExtra("thematicid");
            String t = intent.getStringExtra("title");

            // A missing title means no layout and no subscription even if thematicid is present;
            // mListLayout and mDeleteSubscription then stay null, which onResume and onDestroy
            // check for.
            if (!TextUtils.isEmpty(t)) {
                title.setText(t);

                if (!TextUtils.isEmpty(thematicid)) {
                    mListLayout = new TopicsDynamicListLayout(this, thematicid);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    mListLayout.setLayoutParams(lp);
                    // The subscription is created together with the layout, so a deleted post
                    // makes the open topic list reload instead of showing the removed entry.
                    mDeleteSubscription = RxBus.toObservable(cn.ixvonex.moment.component.rxbus.RxEvent.DYNAMIC_DELETE.class)
                            .subscribe(new Action1<RxEvent.DYNAMIC_DELETE>() {
                                @Override
                                public void call(RxEvent.DYNAMIC_DELETE dynamic_delete) {
                                    mListLayout.manuallyRefresh();
                                }
                            });
                    container.addView(mListLayout);
                }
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
            // onResume also runs right after onCreate, so the list is refreshed both when first
            // shown and when returning from another screen.
            mListLayout.manuallyRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // The subscription is ended before super.onDestroy, so a later delete event cannot refresh
        // the layout of a destroyed activity.
        if (mDeleteSubscription != null && !mDeleteSubscription.isUnsubscribed()) {
            mDeleteSubscription.unsubscribe();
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
