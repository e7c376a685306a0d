/*
 * Lists dynamics tied to one hot word taken from the Router cache, titled with its POI name, and
 * loads them on open; back closes the screen.
 */
package cn.ixvonex.moment.module.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.HotWord;
import cn.ixvonex.moment.module.home.view.HotWordDynamicListLayout;

public class DynamicListAddressActivity extends BaseActivity implements View.OnClickListener {

    View back;
    TextView title;
    HotWord hotWord;
    HotWordDynamicListLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hotWord = (HotWord) Router.getCache("key_hot_word");
        // Without a cached hot word the activity closes before any layout is set, so none of the
        // views below are touched.
        if (hotWord == null) {
            finish();
        } else {
            setContentView(R.layout.activity_dynamic_list_address);
            initView();
            // The hot word must reach the list in initData before manuallyRefresh starts the first
            // request.
            initData();
            initEvent();
            list.manuallyRefresh();
        }
    }

    private void initView() {
        back = $(R.id.back);
        title = (TextView) $(R.id.title);
        list = (HotWordDynamicListLayout) $(R.id.list);
    }

    private void initData() {
        title.setText(hotWord.getPoiname());
        list.setHotWord(hotWord);
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }


    /**
     * Only the back view is handled; tapping it finishes the activity.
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
