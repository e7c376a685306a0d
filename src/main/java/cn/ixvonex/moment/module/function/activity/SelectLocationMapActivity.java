/*
 * Map-only variant of location picking. The title bar's confirm button reads the reverse-geocoded
 * address from a MapSelectLocationFragment, posts it as a LOCATION_ADDRESS event on the bus and
 * closes; back only closes.
 */
package cn.ixvonex.moment.module.function.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.function.fragment.MapSelectLocationFragment;

import com.amap.api.services.geocoder.RegeocodeAddress;

public class SelectLocationMapActivity extends BaseActivity implements View.OnClickListener {
    View back;
    TextView title;
    TextView titleRight;
    MapSelectLocationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location_map);
        initView();
        initData();
        initEvent();
        // The fragment is set after the listeners are wired, and onClick reads it, so it must be
        // in place before the first confirm tap.
        fragment = (MapSelectLocationFragment) setFragment(R.id.fragment, MapSelectLocationFragment.class);
    }

    private void initView() {
        back = $(R.id.back);
        title = (TextView) $(R.id.title);
        titleRight = (TextView) $(R.id.title_right);
        titleRight.setVisibility(View.VISIBLE);
    }

    private void initData() {
        title.setText("选取位置");
        titleRight.setText("确定");
    }

    private void initEvent() {
        back.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                RegeocodeAddress address = fragment.getAddress();
                // This post also closes an open SelectLocationActivity, which finishes on every
                // LOCATION_ADDRESS event.
                RxBus.post(new RxEvent.LOCATION_ADDRESS(address));
                finish();
                break;
        }
    }
}
