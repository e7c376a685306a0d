/*
 * Tests that a JPush custom-message broadcast, with a user logged in, both posts a system
 * notification and makes the app fetch that user's unread push records from an in-process fake
 * backend. The test seeds one comment record for the user. It sends the broadcast and then polls
 * until the session's comment count changes. Finally it checks the single posted notification and
 * the parsed comment.
 */
package cn.ixvonex.moment.application.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import cn.jpush.android.api.JPushInterface;

/** A JPush custom message: a notification is posted and the unread messages come from the backend. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPushReceiverTest {
    /**
     * A fresh fake backend for each test instance, stopped in tearDown so that its port and state
     * do not leak into the next test.
     */
    private final MomentServer server = new MomentServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCustomMessagePostsANotificationAndRefreshesTheUnreadMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is started before API.init, so the client it builds is created while the
        // backend is already running.
        server.startForApp();
        API.init(new APICallbackImpl(app));
        User user = new User();
        user.setId("u1");
        user.setUserDetails(new UserDetails());
        // The fetched records are keyed by the logged-in user's id, so the login must happen
        // before the broadcast.
        UserSession.login(user);
        Map<String, Object> comment = new HashMap<>();
        comment.put("type", "comment");
        comment.put("id", "m1");
        comment.put("content", "Ada 评论了你的照片");
        comment.put("createdate", "1700000000");
        List<Map<String, Object>> records = new ArrayList<>();
        records.add(comment);
        // The key "u1" must match the id passed to login, or the fetch comes back empty and the
        // poll below runs out.
        server.store.pushRecords.put("u1", records);

        // The category is the app's package name, matching the way the receiver's broadcast is
        // addressed.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "时光").putExtra(JPushInterface.EXTRA_MESSAGE, "你有一条新评论"));
        // Each round advances main-looper time by 50 ms and also sleeps 20 ms of real time so that
        // the network thread can answer. The loop gives up after 100 rounds, at most about 7 s,
        // and the asserts then report the failure.
        for (int i = 0; i < 100 && UserSession.getMessage().getCommentCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification is expected, and its ticker text is the broadcast's message
        // extra.
        assertEquals(1, posted.size());
        assertEquals("你有一条新评论", posted.get(0).tickerText);
        assertEquals(1, UserSession.getMessage().getCommentCount());
        assertEquals("Ada 评论了你的照片", UserSession.getMessage().getComment().get(0).getContent());
    }
}
