/*
 * Stand-in for RongCloud's push client (RongPush; no registry serves it): registering the Xiaomi
 * and Huawei channels does nothing here. Pushes reach the app as the broadcasts that
 * io.rong.push.notification.PushMessageReceiver reads.
 */
package io.rong.push;

import android.content.Context;

public class RongPushClient {

    public static void registerMiPush(Context context, String appId, String appKey) {
    }

    public static void registerHWPush(Context context) {
    }
}
