/*
 * Bound-service stub with no behaviour: onBind returns null, so no client can bind to it.
 */
package cn.ixvonex.moment.application.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 守护进程 :process2 中与 Service1 相对的服务，本身不做事。
 */
public class Service2 extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
