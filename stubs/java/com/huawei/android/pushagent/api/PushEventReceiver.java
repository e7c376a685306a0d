/*
 * Stand-in for Huawei Push 2.x's PushEventReceiver, the receiver base the app extends (see
 * com.huawei.android.pushagent.PushReceiver, which turns the broadcasts into its callbacks).
 */
package com.huawei.android.pushagent.api;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {
}
