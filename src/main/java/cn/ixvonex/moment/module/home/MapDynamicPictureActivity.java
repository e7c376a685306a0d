/*
 * Activity that only inflates the activity_map_dynamic_pictrue layout, with no data, listeners or
 * fragments of its own.
 */
package cn.ixvonex.moment.module.home;

import android.os.Bundle;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;

public class MapDynamicPictureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_dynamic_pictrue);
    }
}
