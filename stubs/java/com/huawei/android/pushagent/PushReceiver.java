/*
 * Stand-in for Huawei Push 2.x's PushReceiver (push SDK, a vendor jar no registry serves). It turns
 * the broadcast that the Huawei push service sends into the app's callbacks:
 *   action com.huawei.android.push.intent.REGISTRATION, String extra "device_token" -> onToken
 *   action com.huawei.android.push.intent.RECEIVE, byte[] extra "msg_data" -> onPushMsg
 *   action com.huawei.android.push.intent.CLICK -> onEvent(NOTIFICATION_OPENED)
 * The whole extras Bundle is handed on as the callbacks' extras.
 */
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if ("com.huawei.android.push.intent.REGISTRATION".equals(intent.getAction())) {
            onToken(context, extras.getString("device_token"), extras);
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(intent.getAction())) {
            onPushMsg(context, extras.getByteArray("msg_data"), extras);
        } else if ("com.huawei.android.push.intent.CLICK".equals(intent.getAction())) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public boolean onPushMsg(Context context, byte[] message, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }
}
