/*
 * Stand-in for RongPush's PushMessageReceiver (push SDK; no registry serves it). It turns the
 * broadcast that RongPush sends into the app's callbacks:
 *   action io.rong.push.intent.MESSAGE_ARRIVED or MI_MESSAGE_ARRIVED -> onNotificationMessageArrived
 *   action io.rong.push.intent.MESSAGE_CLICKED or MI_MESSAGE_CLICKED -> onNotificationMessageClicked
 * The push is carried by the String extras "pushContent" (the text shown), "pushData" (the
 * app's data, JSON) and "conversationType" (e.g. "private").
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("pushContent"),
                intent.getStringExtra("pushData"), intent.getStringExtra("conversationType"));
        String action = String.valueOf(intent.getAction());
        if (action.endsWith("MESSAGE_ARRIVED")) {
            onNotificationMessageArrived(context, message);
        } else if (action.endsWith("MESSAGE_CLICKED")) {
            onNotificationMessageClicked(context, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
