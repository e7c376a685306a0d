/*
 * Handles the push library's notification callbacks: on both arrival and click it writes one
 * error-level log line under the tag "test" and returns false, with no other work.
 */
package cn.ixvonex.moment.application;

import android.content.Context;
import android.util.Log;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongIMReceiver  extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        Log.e("test","lksjdkfldsj");
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        Log.e("test","lksjdkflds000000000j");
        return false;
    }

}
