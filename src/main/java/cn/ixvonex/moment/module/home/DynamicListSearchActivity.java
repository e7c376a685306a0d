/*
 * Shows dynamics around a reverse-geocoded address passed through the Router cache. The screen is
 * titled with the address's first POI and loads once the list has been given the address.
 */
package cn.ixvonex.moment.module.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.module.home.view.DynamicSearchRangListLayout;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;

public class DynamicListSearchActivity extends BaseActivity implements View.OnClickListener {

    View back;
    TextView title;
    DynamicSearchRangListLayout list;
    /**
     * Cached address from onCreate. initData and setData both read it, and its POI list is known
     * to be non-empty once content is set.
     */
    RegeocodeAddress address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The address comes through the Router cache under "key_address". Without it, or without a
        // POI in it, the activity closes before setting content.
        address = (RegeocodeAddress) Router.getCache("key_address");
        if (address == null || address.getPois().isEmpty()) {
            finish();
        } else {
            setContentView(R.layout.activity_dynamic_search_more_list);
            initView();
            initData();
            initEvent();
            // setData must come before manuallyRefresh so the first request already carries the
            // address.
            list.setData(address);
            list.manuallyRefresh();
        }
    }

    private void initView() {
        back = $(R.id.back);
        title = (TextView) $(R.id.title);
        list = (DynamicSearchRangListLayout) $(R.id.list);
    }

    private void initData() {
        // The first POI's title becomes the screen title.
        title.setText(((PoiItem) address.getPois().get(0)).getTitle());
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }


    /**
     * Only the back view is handled; it finishes the activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
