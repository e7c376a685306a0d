/*
 * Passes UMConfigure.init the context, a fixed app key, the channel name "default" and the phone
 * device type.
 */
package com.example.umenganalytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计：应用启动时初始化友盟 SDK。
 */
public class UMengAnalyticsManager {

    public static void init(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "default", UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
