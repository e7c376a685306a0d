/*
 * Stand-in for Umeng U-Share's WXCallbackActivity, the WeChat callback screen (see
 * com.umeng.socialize.UMShareAPI): no WeChat answer can come, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
