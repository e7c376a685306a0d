/*
 * Stand-in for Xiaomi MiPush's PushMessageReceiver (push SDK, a vendor jar no registry serves).
 * Registration is not done here (RongPushClient.registerMiPush does nothing), so no register
 * result arrives. It turns the broadcast that MiPush sends into the app's callbacks:
 *   action com.xiaomi.mipush.RECEIVE_MESSAGE, String extra "content", boolean extra "clicked":
 *     clicked -> onNotificationMessageClicked, else onReceivePassThroughMessage
 *   action com.xiaomi.mipush.MESSAGE_ARRIVED, extra "content" -> onNotificationMessageArrived
 *   action com.xiaomi.mipush.ERROR, String extra "command" -> onCommandResult
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = new MiPushMessage(intent.getStringExtra("content"));
        if ("com.xiaomi.mipush.RECEIVE_MESSAGE".equals(intent.getAction())) {
            if (intent.getBooleanExtra("clicked", false)) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        } else if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if ("com.xiaomi.mipush.ERROR".equals(intent.getAction())) {
            onCommandResult(context, new MiPushCommandMessage(intent.getStringExtra("command")));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
