/*
 * Exercises the settings screen against a local MomentServer while user u1 is logged in. setUp
 * starts the server, initialises the API with the app through APICallbackImpl, then logs in, in
 * that order. Each test opens the screen through the same login-gated route the drawer uses,
 * clicks one row, and checks toasts, view text and the server's store. Two helpers serve the
 * tests: one finds a dialog button by its label, the other writes a zero-filled file of a given
 * size.
 */
package cn.ixvonex.moment.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.server.MomentServer;
import io.rong.imlib.RongIMClient;
import io.rong.imkit.RongIM;
import cn.ixvonex.moment.AppTesting;
import rx.Subscription;

/** The settings screen, opened from the drawer while logged in: cache, feedback and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own server and
     * store.
     */
    private final MomentServer server = new MomentServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.startForApp();
        API.init(new APICallbackImpl(app));
        AppTesting.login(server, "u1", "Ada");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens settings the way the drawer's entry does: a login-gated route while logged in. */
    private SettingsActivity openSettings() {
        // A plain Activity acts as the drawer's host. The true flag makes the route login-gated,
        // and setUp has already logged in, so the intent must point straight at SettingsActivity.
        Activity host = Robolectric.setupActivity(Activity.class);
        Router.pageLocal(host, SettingsActivity.class.getName(), true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCacheSizeAndClearingEmptiesIt() throws Exception {
        // 3 * 1024 = 3072 zero bytes in the image cache give the 3KB the row is expected to show.
        // The extra 10-byte file in the external img_cache folder leaves that figure at 3KB.
        write(new File(app.getCacheDir(), "image_manager_disk_cache/a.0"), 3 * 1024);
        File downloads = write(new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/img_cache/b.jpg"), 10);
        SettingsActivity settings = openSettings();
        final TextView size = settings.findViewById(R.id.setting_cache_size);
        assertEquals("3KB", size.getText().toString());

        // The success toast and the reset label are both checked right after the click, with no
        // waiting.
        settings.findViewById(R.id.setting_clear).performClick();
        assertTrue(ShadowToast.showedToast("清空缓存成功"));
        assertEquals("0", size.getText().toString());
        // the image caches are cleared first, then the downloads (Glide and the image loader keep
        // an earlier test's directories, so only the downloads are checked here)
        AppTesting.waitFor(() -> !downloads.exists());
    }

    @Test
    public void feedbackIsSentWithItsTextAndEmptyFeedbackIsRefused() throws InterruptedException {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_feedback).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();

        // An empty content box must produce a toast and send nothing, which the empty server
        // request log confirms.
        feedback.findViewById(R.id.submit).performClick();
        assertTrue(ShadowToast.showedToast("请输入反馈"));
        assertTrue(server.requests().isEmpty());

        ((EditText) feedback.findViewById(R.id.content)).setText("more filters please");
        feedback.findViewById(R.id.submit).performClick();
        // The send is asynchronous, so the test waits for the screen to finish before reading the
        // server's store.
        AppTesting.waitFor(feedback::isFinishing);
        // The server files feedback per user id, here u1 from setUp, as a list whose first entry
        // is this text.
        assertEquals("more filters please", server.store.feedback.get("u1").get(0));
    }

    @Test
    public void logoutAsksFirstThenClearsTheSessionTellsTheServerAndLogsImOut() throws Exception {
        // The app is launched and the IM client is awaited until it reports CONNECTED. The later
        // DISCONNECTED check therefore shows a change caused by the logout.
        AppTesting.launch();
        AppTesting.waitFor(() -> RongIM.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.setting_logout).performClick();
        // Tapping logout only opens a confirmation dialog, so the session must still be active at
        // this point.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(UserSession.isLogin());

        // The dialog's decor view is searched for a button by its label, so the test does not
        // depend on the dialog's view ids.
        button(dialog.getWindow().getDecorView(), "退出登录").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(settings.isFinishing());
        assertFalse(UserSession.isLogin());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
        // Unlike the local state checked just above, the server's session list is polled, because
        // its update may arrive later.
        AppTesting.waitFor(() -> !server.store.sessions.contains("u1"));
    }

    /**
     * Depth-first search for a Button whose text equals the label. It returns the first match in
     * child order, or null when none exists, in which case the caller's performClick would throw a
     * NullPointerException.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static File write(File file, int bytes) throws IOException {
        // Creates any missing parent directories. The result of mkdirs is ignored, so a failure
        // shows up as the stream's IOException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes exactly the given number of zero bytes, so the file's length equals the
            // argument.
            out.write(new byte[bytes]);
        }
        return file;
    }
}
