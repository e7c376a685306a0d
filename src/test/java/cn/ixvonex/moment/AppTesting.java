package cn.ixvonex.moment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.quametro.www.router.RouterCallback;
import com.quametro.www.router.RouterFunction;
import com.quametro.www.router.RouterResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.network.netservice.model.UserExtend;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.MainActivity;
import cn.ixvonex.moment.server.MomentServer;

/** Shared steps of the tests: the stand-in server, a logged-in user, the launcher start, routes, waiting. */
public final class AppTesting {
    private static final List<Uri> ROUTES = new ArrayList<>();
    private static boolean listening;

    private AppTesting() {
    }

    /** Starts the server, points the app at it, and starts as a guest. */
    public static MomentServer startServer() throws Exception {
        MomentServer server = new MomentServer();
        server.startForApp();
        API.init(new APICallbackImpl(RuntimeEnvironment.getApplication()));
        UserSession.logout();
        return server;
    }

    /** A user stored on the server with its id and name. */
    public static User user(MomentServer server, String id, String name) {
        User user = new User();
        user.setId(id);
        UserDetails details = new UserDetails();
        details.setUserid(id);
        details.setFullname(name);
        user.setUserDetails(details);
        server.store.users.put(id, user);
        return user;
    }

    /** A user stored on the server with an open session, and logged in on the device. */
    public static User login(MomentServer server, String id, String name) {
        User user = user(server, id, name);
        user.setUserExtend(new Gson().fromJson("{}", UserExtend.class));
        server.store.sessions.add(id);
        UserSession.login(user);
        return user;
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** Idles the main looper until the condition holds (at most about 5 s of wall time), and fails if it never does. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("the condition never held", i < 250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Runs the animations of the next half second (they advance as the window draws). */
    public static void animate(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The routes asked for from now on (the target screens may belong to other parts of the app). */
    public static List<Uri> routes() {
        if (!listening) {
            listening = true;
            Router.getInstance().addListener(new RouterCallback() {
                @Override
                public Uri onParse(Uri uri) {
                    ROUTES.add(uri);
                    return uri;
                }

                @Override
                public RouterFunction onRequest(Context context, RouterFunction function) {
                    return function;
                }

                @Override
                public RouterResponse onResponse(Context context, RouterResponse response) {
                    return response;
                }

                @Override
                public void onSuccess(RouterResponse response) {
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                }

                @Override
                public RouterResponse request(Context context, Uri uri) {
                    return null;
                }
            });
        }
        ROUTES.clear();
        return ROUTES;
    }

    /** The screen a route opens: the class name in its type parameter. */
    public static String target(Uri route) {
        return route.getQueryParameter("type");
    }

    /** FileProvider keeps the roots of the first storage dirs it saw, and each test has new ones: forget them. */
    public static void resetFileProvider() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
