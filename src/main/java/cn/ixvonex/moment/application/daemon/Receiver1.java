/*
 * Broadcast receiver whose onReceive returns at once without reading its context or intent.
 */
package cn.ixvonex.moment.application.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
