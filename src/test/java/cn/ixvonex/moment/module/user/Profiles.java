package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.network.netservice.model.UserExtend;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.server.MomentServer;

import com.google.gson.Gson;

/** Shared steps of the profile tests: the server with users, opening the routed screen, waiting. */
class Profiles {

    static MomentServer start() throws Exception {
        MomentServer server = new MomentServer();
        server.startForApp();
        API.init(new APICallbackImpl(RuntimeEnvironment.getApplication()));
        return server;
    }

    /** A user as the server stores it after registering and filling the profile. */
    static User user(MomentServer server, String id, String name) {
        User user = new User();
        user.setId(id);
        UserDetails details = new UserDetails();
        details.setUserid(id);
        details.setFullname(name);
        details.setSex("SEX_MALE");
        details.setBirthday("1990-01-01");
        details.setSignature(name + " signs");
        user.setUserDetails(details);
        user.setUserExtend(new Gson().fromJson("{}", UserExtend.class));
        server.store.users.put(id, user);
        return user;
    }

    /** Logs in a copy of the user, as the login screen stores the server's answer. */
    static void login(User user) {
        Gson gson = new Gson();
        UserSession.login(gson.fromJson(gson.toJson(user), User.class));
    }

    /** A screen to route from, as the callers do. */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the last route started, created with its intent. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void await(BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 200 && !shown.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(shown.getAsBoolean());
    }
}
