/*
 * Checks the IM login path. With a user in the session, RongManager.connect fetches an IM token
 * for that user from the fake backend and connects the IM SDK with it. The result reaches the
 * registered listener on the main looper. The test polls the looper until the listener has
 * reported, then checks the reported outcome, the token the server issued and the SDK's connection
 * status.
 */
package cn.ixvonex.moment.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.server.MomentServer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/** The IM session: a logged-in user gets an IM token from the backend and connects with it. */
@RunWith(RobolectricTestRunner.class)
public class RongManagerTest {
    private final MomentServer server = new MomentServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void connectFetchesTheImTokenAndConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.startForApp();
        API.init(new APICallbackImpl(app));
        User user = new User();
        user.setId("u1");
        UserDetails details = new UserDetails();
        details.setFullname("Ada");
        user.setUserDetails(details);
        // The token request uses the session user's id, so the login must come before connect.
        UserSession.login(user);

        final List<String> heard = new ArrayList<>();
        // The listener records the first outcome, either the marker "connected" or the error text,
        // so a failure shows up in the assert message.
        RongManager.init(app).setListener(new RongManager.OnRongManagerListener() {
            public void onConnectSuccess() {
                heard.add("connected");
            }

            public void onConnectError(String err) {
                heard.add(err);
            }

            // Message counts and incoming messages play no part in this test.
            public void onMessageCount(int count) {
            }

            public void onMessageReceived(String content) {
            }
        });
        RongManager.init(app).connect(true);
        // The loop polls up to 100 rounds of 50 ms of looper time plus 20 ms of real time, and
        // stops once either callback has fired.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertEquals("connected", heard.get(0));
        // The server keeps the token it handed out, keyed by user id.
        assertTrue(server.store.imTokens.containsKey("u1"));
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
    }
}
