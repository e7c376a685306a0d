/*
 * Stand-in for Huawei Push 2.x's PushManager (see com.huawei.android.pushagent.PushReceiver): there
 * is no Huawei push service here, so asking for a token and switching messages on do nothing.
 */
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {

    public static void requestToken(Context context) {
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
    }
}
