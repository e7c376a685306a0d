/*
 * Hosts SettingFragment in its container and closes itself whenever an RxEvent.FINISH is posted on
 * RxBus while the activity exists.
 */
package cn.ixvonex.moment.module.setting;

import android.os.Bundle;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 设置页：承载 SettingFragment，收到 RxEvent.FINISH（退出登录、取消强制更新时发出）即关闭
 */
public class SettingsActivity extends BaseActivity {
    private Subscription finishSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setFragment(R.id.container, SettingFragment.class);
        // The subscription lasts from onCreate to onDestroy, so a FINISH posted while the activity
        // is in the background also closes it.
        finishSubscription = RxBus.toObservable(RxEvent.FINISH.class).subscribe(new Action1<RxEvent.FINISH>() {
            @Override
            public void call(RxEvent.FINISH finish) {
                SettingsActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops later FINISH events from reaching an activity that has been
        // destroyed.
        finishSubscription.unsubscribe();
        super.onDestroy();
    }
}
