/*
 * Shows the list of posts for one place, whose id and name come either from an object cached by
 * Router or from intent extras. onCreate settles those two values first and closes the screen if
 * neither source gives both. Only after that are the views bound, the title set to the place name
 * and the list loaded for the place id.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.UserInterest;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.user.view.AddressDynamicListLayout;

public class AddressDynamicListActivity extends BaseActivity implements View.OnClickListener {
    IconFontTextView back;
    TextView title;
    AddressDynamicListLayout listLayout;
    String poiuid;
    String name;
    UserInterest interest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_dynamic_list);
        // A cached UserInterest takes priority; the intent extras "poiuid" and "name" are only
        // read when that cache entry is null.
        interest = (UserInterest) Router.getCache("key_user_location");
        if (interest == null) {
            String p = getIntent().getStringExtra("poiuid");
            String n = getIntent().getStringExtra("name");
            // Both extras must be non-empty; otherwise the activity finishes and returns before
            // initView, so no field is used while still null.
            if (TextUtils.isEmpty(p) || TextUtils.isEmpty(n)) {
                finish();
                return;
            }
            poiuid = p;
            name = n;
        } else {
            poiuid = interest.getPOIUID();
            name = interest.getTAGNAME();
        }
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        back = (IconFontTextView) $(R.id.back);
        title = (TextView) $(R.id.title);
        listLayout = (AddressDynamicListLayout) $(R.id.list);
    }

    private void initData() {
        title.setText(name);
        // The place id must be set before manuallyRefresh, so the first load asks for that place's
        // posts.
        listLayout.setPoiId(poiuid);
        listLayout.manuallyRefresh();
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
