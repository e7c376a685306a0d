/*
 * Robolectric tests for the Application class named in the manifest, which is already created when
 * each test runs. The first test checks the SDK start-up state and the sizes computed from a fixed
 * screen. The second test throws on a worker thread and checks what the default uncaught-exception
 * handler leaves behind: a pending alarm that restarts the home screen, a killed process and a
 * toast.
 */
package cn.ixvonex.moment.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import com.umeng.commonsdk.UMConfigure;

import cn.ixvonex.moment.AppTesting;
import cn.ixvonex.moment.module.home.MainActivity;
import cn.jpush.android.api.JPushInterface;

/** The manifest's Application starts every SDK, sizes the lists from the screen and restarts after a crash. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The qualifier fixes the screen at 360dp wide and xhdpi, which is 2 px per dp and so 720 px
     * wide, and every pixel size asserted below follows from that.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theAppStartsEverySdkAndSizesFromTheScreen() {
        // The Application is created before the test body runs, so the static fields checked below
        // were already set at start-up.
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, IxvoNexApplication.instance);
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertTrue(UMConfigure.getInitStatus());
        // 720 px wide at 2x: margin 4dp, root = width - 78dp, a quarter of it per album/dynamic cell
        assertEquals(8, IxvoNexApplication.margin);
        // 78dp is 156 px, so the root width is 720 − 156 = 564, and a quarter of that is 141 for
        // each cell size asserted below.
        assertEquals(564, IxvoNexApplication.rootwidth);
        assertEquals(141, IxvoNexApplication.dynamicWidth);
        assertEquals(141, IxvoNexApplication.dynamicHeight);
        assertEquals(141, IxvoNexApplication.albumHeight);
    }

    @Test
    public void aCrashOnAnyThreadShowsTheToastAndSchedulesTheRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The handler must already be installed at start-up, because the test never installs it.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The crash happens off the main thread to show that the handler covers every thread and
        // not just the UI thread.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        worker.start();
        // join returns only after the handler has finished with the dying thread, so the alarm and
        // the kill can be checked right away.
        worker.join();

        // The restart is a pending intent on the alarm manager, and its saved intent must target
        // the home activity.
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(MainActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid())); // else the crashed app stays frozen
        // The toast may be shown through a looper and not inline in the handler, so the test waits
        // for it.
        AppTesting.waitFor(() -> ShadowToast.showedToast("很抱歉,程序出现异常,即将重启."));
    }
}
