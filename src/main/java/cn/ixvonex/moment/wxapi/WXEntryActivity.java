/*
 * Inherits everything from Umeng's WeChat callback Activity, adding nothing.
 */
package cn.ixvonex.moment.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
