/*
 * Tests the message centre against a MomentServer started for the app. Each test begins with users
 * u1 Ada and u2 Bob, one dynamic d1 owned by u1, u1 logged in, and u1's stored messages cleared.
 * The tests create follows, rewards, comments and replies through the app's own API. They then
 * send a JPush custom-message broadcast so the app refreshes its unread messages from the server.
 * The screens are opened and checked for their pages, dots, lists and read marks, both in
 * UserSession and in the server's pushRecords.
 */
package cn.ixvonex.moment.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ixvonex.moment.AppTesting;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.DynamicDetailActivity;
import cn.ixvonex.moment.module.user.ConversationListActivity;
import cn.ixvonex.moment.module.user.UserNotificationActivity;
import cn.ixvonex.moment.server.MomentServer;
import rx.Observable;

/** The message centre: my comments, the notification entries and their dots, the notifications of one type. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private static final Gson GSON = new Gson();
    /**
     * Created with each test instance; setUp starts it and tearDown stops it.
     */
    private final MomentServer server = new MomentServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.startForApp();
        // API has to be initialised before the requests the tests make and before any screen uses
        // it.
        API.init(new APICallbackImpl(app));
        User ada = user("u1", "Ada");
        user("u2", "Bob");
        server.store.dynamics.put("d1", GSON.fromJson("{id:'d1',userid:'u1',uploadtime:'1500000000',dynamictype:'PIC',"
                + "poiname:'西湖',picList:[{url:'dynamic/d1.jpg'}]}", DynamicPicture.class));
        // Clears the stored message state for u1, so the counts in every test start from nothing.
        LocalConfig.setMessage("u1", null);
        // Login comes last, once the users and d1 exist on the server.
        UserSession.login(ada);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDrawersEntryOpensTheCentreOnItsNotifications_myCommentsListed_allReadClearsTheCounts() throws Exception {
        // u1 comments on its own d1 and follows u2. Each call returns only after its request has
        // succeeded.
        call(API.get(app).dynamicComment("u1", "d1", "好看", "u1", "Ada"));
        call(API.get(app).attentionUser("u1", "u2", "Bob"));
        pushArrives();
        // The follow count reaching 1 shows the push refresh has reached UserSession.
        AppTesting.waitFor(() -> UserSession.getMessage().getFollowCount() == 1);

        Activity activity = openCentre();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.message_viewpager);
        AppTesting.waitFor(() -> pager.getAdapter() != null);
        assertEquals("消息", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // Three pages, an indicator offering private messages, and page 1 selected: the centre
        // opens on its notifications.
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(find(activity.findViewById(R.id.message_magic_indicator), "我的私信"));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_focus_message_dot).getVisibility());
        // Page 0 lists my comments. Page 2 is then selected and the looper idled, so that page is
        // in place before the read-all tap.
        pager.setCurrentItem(0);
        AppTesting.waitFor(() -> find(pager, "好看") != null);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        // The title's right button marks everything read. The local total drops to 0 and the dot
        // hides at once, while the server's record is flagged readed afterwards.
        activity.findViewById(R.id.title_right).performClick();
        assertEquals(0, UserSession.getMessage().getTotal());
        assertEquals(View.GONE, activity.findViewById(R.id.user_focus_message_dot).getVisibility());
        AppTesting.waitFor(() -> Boolean.TRUE.equals(server.store.pushRecords.get("u1").get(0).get("readed")));
    }

    @Test
    public void anEntryShowsItsDotWhileItHasUnreadNotifications() throws Exception {
        Activity activity = openCentre();
        View focusDot = activity.findViewById(R.id.user_focus_message_dot);
        View rewardDot = activity.findViewById(R.id.user_dashang_message_dot);
        View commentDot = activity.findViewById(R.id.user_comment_message_dot);
        assertEquals(View.GONE, focusDot.getVisibility());

        // A follow and a reward both notify u1. The dots appear only after the push refresh, and
        // the comment dot stays hidden because no comment exists.
        call(API.get(app).attentionUser("u1", "u2", "Bob"));
        call(API.get(app).userDynamicRewardRecord(null, "u2", "Bob", "u1", "d1", "1"));
        pushArrives();
        AppTesting.waitFor(() -> focusDot.getVisibility() == View.VISIBLE && rewardDot.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, commentDot.getVisibility());
        assertEquals("Bob 打赏了你的动态", UserSession.getMessage().getDashang().get(0).getContent());
    }

    @Test
    public void aCommentOnMyDynamicIsListed_openingItMarksItRead_clearAllEmptiesTheList() throws Exception {
        // Bob comments on d1 and then replies to that comment, whose id is read back from the
        // server's store. Together these give two comment notifications.
        call(API.get(app).dynamicComment("u2", "d1", "真美", "u1", "Bob"));
        call(API.get(app).dynamicCommentReply("u2", "Bob", "u1", "再看", server.store.comments.get("d1").get(0).getId(), "d1"));
        pushArrives();
        Activity centre = openCentre();
        View entry = centre.findViewById(R.id.user_comment_message_container);
        AppTesting.waitFor(() -> UserSession.getMessage().getCommentCount() == 2);

        entry.performClick();
        // The list screen is built from the intent that the entry tap started.
        Activity list = Robolectric.buildActivity(MessageListActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        assertEquals("动态评论通知", ((TextView) list.findViewById(R.id.title)).getText().toString());
        AppTesting.waitFor(() -> find(list.findViewById(R.id.list), "Bob 评论了你的动态：真美") != null);
        assertNotNull(find(list.findViewById(R.id.list), "Bob 回复了你：再看"));
        // listing them marks every listed record read on the server
        AppTesting.waitFor(() -> server.store.pushRecords.get("u1").stream().allMatch(r -> Boolean.TRUE.equals(r.get("readed"))));

        ((View) find(list.findViewById(R.id.list), "Bob 评论了你的动态：真美").getParent()).performClick();
        // Tapping the text's parent row, just above, zeroes the local comment count and starts the
        // dynamic's detail screen.
        assertEquals(0, UserSession.getMessage().getCommentCount());
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pull-to-refresh ends its round
        // Clear-all empties both the list on screen and the session's comment messages.
        list.findViewById(R.id.title_right).performClick();
        AppTesting.waitFor(() -> find(list.findViewById(R.id.list), "Bob 评论了你的动态：真美") == null);
        assertTrue(UserSession.getMessage().getComment().isEmpty());
    }

    @Test
    public void theNotificationScreenShowsItsDotsAndOpensTheListsAndThePrivateMessages() throws Exception {
        call(API.get(app).userDynamicRewardRecord(null, "u2", "Bob", "u1", "d1", "1"));
        pushArrives();
        AppTesting.waitFor(() -> UserSession.getMessage().getDashangCount() == 1);
        // Opened directly with an intent. The reward lights the zan dot, while the comment dot
        // stays hidden.
        Activity activity = Robolectric.buildActivity(UserNotificationActivity.class, new Intent(app, UserNotificationActivity.class)).setup().get();
        assertEquals("通知", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_zan_message_dot).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.user_comment_message_dot).getVisibility());

        activity.findViewById(R.id.user_comment_message_container).performClick();
        // Each entry starts a routed URI whose param_type names the kind of list: comment for the
        // comment entry, reward for the zan entry.
        assertEquals("comment", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("param_type"));
        activity.findViewById(R.id.user_zan_message_container).performClick();
        assertEquals("reward", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("param_type"));

        // the private messages: the IM kit's list, found through the manifest's link
        activity.findViewById(R.id.user_private_message_container).performClick();
        // The intent is resolved through the package manager, so the match comes from the manifest
        // rather than from an explicit class.
        Intent chats = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(),
                app.getPackageManager().resolveActivity(chats, 0).activityInfo.name);
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class, chats).setup().get();
        // The conversation list must have added its fragment under the tag ChatFragmet and given
        // that fragment a view.
        assertNotNull(list.getSupportFragmentManager().findFragmentByTag("ChatFragmet").getView());
    }

    /**
     * Parses a minimal user with details and a balance of 10, and registers it on the server under
     * the same id.
     */
    private User user(String id, String name) {
        User user = GSON.fromJson("{id:'" + id + "',userDetails:{userid:'" + id + "',fullname:'" + name
                + "'},userExtend:{userbalance:'10'}}", User.class);
        server.store.users.put(id, user);
        return user;
    }

    /** Opens the centre as the drawer's message entry does, once its pager has laid out the notification page. */
    private Activity openCentre() throws InterruptedException {
        // A bare host activity lets Router start the centre, and MessageActivity is then built
        // from the intent Router started.
        Activity host = Robolectric.setupActivity(Activity.class);
        Router.pageLocal(host, "cn.ixvonex.moment.module.message.MessageActivity", true);
        Activity centre = Robolectric.buildActivity(MessageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The comment entry exists only once the pager has laid out its notification page.
        AppTesting.waitFor(() -> centre.findViewById(R.id.user_comment_message_container) != null);
        return centre;
    }

    /** A JPush custom message arrives: NotificationPushReceiver refreshes the unread messages. */
    private void pushArrives() {
        // Addressed to this app by using its package name as the category, with a fixed title and
        // message.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "时光").putExtra(JPushInterface.EXTRA_MESSAGE, "你有新消息"));
    }

    private void call(Observable<? extends BaseResult> request) throws Exception {
        // A one-element array lets the anonymous callback set a flag the method can read, because
        // captured locals must be effectively final.
        boolean[] done = {false};
        request.subscribe(new SuccessCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                done[0] = true;
            }
        });
        // Only a successful result sets the flag, so the wait ends on success.
        AppTesting.waitFor(() -> done[0]);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly,
     * visiting children in index order. Returns null when nothing matches or when the root is
     * null.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
