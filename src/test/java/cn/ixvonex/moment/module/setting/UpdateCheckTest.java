package cn.ixvonex.moment.module.setting;

import android.os.Process;

import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.AppTesting;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.MyApplication;

/** The settings screen's update check, which Bugly's Beta runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UpdateCheckTest.MainProcessApp.class)
public class UpdateCheckTest {

    /**
     * Bugly names the process by /proc/&lt;pid&gt;/cmdline; under Robolectric the pid is 0 and the
     * name falls back to "0", so Beta is told that this is the app's main process. Beta's own
     * check at start is off, so that the tap's request is the only one.
     */
    public static class MainProcessApp extends MyApplication {
        @Override
        public void onCreate() {
            Beta.initProcessName = String.valueOf(Process.myPid());
            Beta.autoCheckUpgrade = false;
            super.onCreate();
        }
    }

    @Test
    public void theUpdateRowAsksBetaAndShowsItsAnswer() throws InterruptedException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.setting_update).performClick();
        AppTesting.waitFor(() -> ShadowToast.showedToast(Beta.strToastCheckingUpgrade));
        // with or without Bugly's servers, the check ends with a toast
        AppTesting.waitFor(() -> ShadowToast.showedToast(Beta.strToastCheckUpgradeError)
                || ShadowToast.showedToast(Beta.strToastYourAreTheLatestVersion));
    }
}
