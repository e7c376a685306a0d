package cn.ixvonex.moment.module.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.server.MomentServer;

/** The wallet tests' setup: users on the stand-in server with a balance, the session, waiting. */
public final class WalletFixture {
    private static final Gson GSON = new Gson();

    /** Starts the server, points the app at it and logs in user u1 ("Ada") with the balance. */
    public static User start(MomentServer server, String balance) throws Exception {
        server.startForApp();
        API.init(new APICallbackImpl(RuntimeEnvironment.getApplication()));
        User me = user(server, "u1", "Ada", balance);
        UserSession.login(GSON.fromJson(GSON.toJson(me), User.class));
        return me;
    }

    /** A user stored on the server, as the login endpoints would store it, with the balance. */
    public static User user(MomentServer server, String id, String name, String balance) {
        User user = GSON.fromJson("{id:'" + id + "',userDetails:{userid:'" + id + "',fullname:'" + name
                + "'},userExtend:{userbalance:'" + balance + "'}}", User.class);
        server.store.users.put(id, user);
        return user;
    }

    /** An activity to route from, as the screens that link to these ones do. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The activity the last intent started from the given one opens, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view under root that shows the text, as a tap on a dialog's item. */
    public static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the item with the text on the dialog shown last. */
    public static void clickInDialog(String text) {
        if (!click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) {
            throw new AssertionError("no " + text + " on the dialog");
        }
    }

    /** Runs the main looper until done says so, for at most about five seconds. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
