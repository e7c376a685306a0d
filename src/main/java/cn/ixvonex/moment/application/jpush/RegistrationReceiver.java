/*
 * Saves the current JPush registration id into the private "jpush" shared preferences under
 * "registration_id" on every broadcast, skipping null or empty ids so an empty value never
 * overwrites one already stored.
 */
package cn.ixvonex.moment.application.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.ixvonex.moment.component.utils.LogUtils;

public class RegistrationReceiver extends BroadcastReceiver {

    public static final String SP_JPUSH_NAME = "jpush";
    public static final String SP_JPUSH_REGISTRATION_ID_NAME = "registration_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e("接收到JPush通知");
        /**
         * 获取注册的id
         */
        String id = JPushInterface.getRegistrationID(context);
        if (!TextUtils.isEmpty(id)) {
            SharedPreferences pref = context.getSharedPreferences(SP_JPUSH_NAME, Context.MODE_PRIVATE);
            // commit writes synchronously, so the id is stored before onReceive returns.
            pref.edit().putString(SP_JPUSH_REGISTRATION_ID_NAME, id).commit();
        }
    }
}
