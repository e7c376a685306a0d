/*
 * Service that cannot be bound, because onBind returns null; creating it initialises RongManager
 * with the application context and calls connect(true).
 */
package cn.ixvonex.moment.application.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.ixvonex.moment.config.RongManager;

public class Service1  extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RongManager.init(getApplicationContext()).connect(true);
    }
}
