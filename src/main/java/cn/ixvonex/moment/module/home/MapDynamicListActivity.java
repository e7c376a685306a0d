/*
 * Lists the dynamics grouped under one map marker. The DynamicMapPicture and a grouping type come
 * from the Router cache; with no picture the activity finishes before inflating any layout.
 * Otherwise the title is chosen by type, the list layout gets the picture and type, and a manual
 * refresh loads it.
 */
package cn.ixvonex.moment.module.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.DynamicMapPicture;
import cn.ixvonex.moment.module.home.view.MapDynamicListLayout;

public class MapDynamicListActivity extends BaseActivity implements View.OnClickListener {
    View back;
    TextView title;
    MapDynamicListLayout mapDynamicListLayout;

    DynamicMapPicture dynamicMapPicture;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dynamicMapPicture = (DynamicMapPicture) Router.getCache("key_map_dynamic_picture");
        type = (String) Router.getCache("key_map_marker_aggregate");
        if (dynamicMapPicture == null) {
            finish();
        } else {
            setContentView(R.layout.activity_map_dynamic_list);
            initView();
            initData();
            initEvent();
            // Triggered after initData, so the first load already has the picture and type.
            mapDynamicListLayout.manuallyRefresh();
        }

    }

    private void initView() {
        back = $(R.id.back);
        title = (TextView) $(R.id.title);
        mapDynamicListLayout = (MapDynamicListLayout) $(R.id.list);

    }

    private void initData() {
        // The type picks the title field: "district", "city" and "province" show that field, while
        // "street", any other value and null show the street. Literals come first in equals, so a
        // null type reaches the else branch.
        if ("street".equals(type)) {
            title.setText(dynamicMapPicture.getStreet());
        } else if ("district".equals(type)) {
            title.setText(dynamicMapPicture.getDistrict());
        } else if ("city".equals(type)) {
            title.setText(dynamicMapPicture.getCity());
        } else if ("province".equals(type)) {
            title.setText(dynamicMapPicture.getProvince());
        } else {
            title.setText(dynamicMapPicture.getStreet());
        }

        mapDynamicListLayout.setDynamicMapPicture(dynamicMapPicture);
        mapDynamicListLayout.setType(type);
    }

    private void initEvent() {
        back.setOnClickListener(this);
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
