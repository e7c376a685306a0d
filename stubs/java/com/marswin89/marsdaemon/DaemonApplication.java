/*
 * Stand-in for MarsDaemon's DaemonApplication (process daemon library, never published): it calls
 * the app's before/after hooks around attachBaseContext and reads the configuration. No daemon
 * processes are started.
 */
package com.marswin89.marsdaemon;

import android.app.Application;
import android.content.Context;

public abstract class DaemonApplication extends Application {

    protected abstract DaemonConfigurations getDaemonConfigurations();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachBaseContextBeforeDaemon(base);
        getDaemonConfigurations();
        attachBaseContextAfterDaemon(base);
    }

    public void attachBaseContextBeforeDaemon(Context base) {
    }

    public void attachBaseContextAfterDaemon(Context base) {
    }
}
