/*
 * Covers another user's homepage, following from it, and opening a private chat. The server is
 * prepared by Profiles with u1 (Ada) logged in and u2 (Bob) present. Dynamics and an album for u2
 * are written into the server store as Gson-parsed JSON, and then the page is opened through
 * Router. Its nested RecyclerViews are awaited level by level: months, then places within a month,
 * then photos and albums within a place. This order ensures each inner list is read only after its
 * outer row exists.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.server.MomentServer;
import io.rong.imkit.fragment.ConversationFragment;

/** J9-J11 on the homepage: a user's page, following him, and a private chat. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    private MomentServer server;

    @Before
    public void setUp() throws Exception {
        // Profiles.start returns the running server. The user call seeds u1, and its result is
        // passed to login.
        server = Profiles.start();
        Profiles.login(Profiles.user(server, "u1", "Ada"));
        Profiles.user(server, "u2", "Bob");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsAUsersPageByMonthAndMyOwn() throws Exception {
        // The data spans two months: one dynamic in March and nine in May across two cities. The
        // page is therefore expected to show two month rows.
        dynamic("d1", "2024-03-02", "杭州");
        for (int day = 1; day <= 7; day++) {
            // The literal "0" pads each day into two digits. That only works because the day stays
            // below 10.
            dynamic("b" + day, "2024-05-0" + day, "北京");
        }
        dynamic("d2", "2024-05-10", "上海");
        dynamic("d3", "2024-05-11", "上海");
        // The album has no city field. The test expects it in May's first place row, beside that
        // row's two photos.
        Story album = new Gson().fromJson("{id:'s1', createuserid:'u2', mname:'Trip', mcreatedate:'" + seconds("2024-05-12") + "'}", Story.class);
        server.store.stories.put("s1", album);

        Router.otherUser(Profiles.caller(), "u2");
        HomePageActivity page = Profiles.open(HomePageActivity.class);
        final RecyclerView months = page.findViewById(R.id.content_recycler);
        // Two month rows are expected, with "05" first and "03" second, so months are listed
        // newest first.
        Profiles.await(() -> months.getChildCount() == 2);
        assertEquals("Bob", text(page, R.id.header_name));
        assertEquals("Bob signs", text(page, R.id.header_signature));
        assertEquals(View.VISIBLE, page.findViewById(R.id.header_other_container).getVisibility());
        View may = months.getChildAt(0);
        assertEquals("05", ((TextView) may.findViewById(R.id.item_homepage_month)).getText().toString());
        RecyclerView places = may.findViewById(R.id.item_homepage_recycler);
        Profiles.await(() -> places.getChildCount() == 2);
        // The first place row in May is expected to be the city shared by d2 and d3.
        View shanghai = places.getChildAt(0);
        assertEquals("上海", ((TextView) shanghai.findViewById(R.id.item_homepage_recycler_child_city)).getText().toString());
        RecyclerView photos = shanghai.findViewById(R.id.item_homepage_recycler_child_recyclerview_dynamic);
        RecyclerView albums = shanghai.findViewById(R.id.item_homepage_recycler_child_recyclerview_album);
        Profiles.await(() -> photos.getChildCount() == 2 && albums.getChildCount() == 1);
        // a place with 7 photos ends with the "more" tile
        final RecyclerView beijing = places.getChildAt(1).findViewById(R.id.item_homepage_recycler_child_recyclerview_dynamic);
        // Eight children for seven photos. The last one, at index 7, must have its more view
        // VISIBLE.
        Profiles.await(() -> beijing.getChildCount() == 8);
        assertEquals(View.VISIBLE, beijing.getChildAt(7).findViewById(R.id.item_homepage_recycler_child_dynamic_more).getVisibility());
        // Album names are shown with a leading #, so "Trip" becomes "#Trip".
        assertEquals("#Trip", ((TextView) albums.getChildAt(0).findViewById(R.id.item_homepage_recycler_child_album_name)).getText().toString());
        assertEquals("03", ((TextView) months.getChildAt(1).findViewById(R.id.item_homepage_month)).getText().toString());

        page.findViewById(R.id.header_fans_container).performClick();
        // The fans screen is started through the application, so the intent is read from the
        // application's shadow rather than the activity's. The target user travels as the param_id
        // query parameter.
        Intent fans = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OtherFansListActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("u2", fans.getData().getQueryParameter("param_id"));

        // For the logged-in user's own id, the page shows the name but hides the other-user
        // container that was visible on u2's page.
        Router.myHome(Profiles.caller(), "u1");
        HomePageActivity mine = Profiles.open(HomePageActivity.class);
        assertEquals("Ada", text(mine, R.id.header_name));
        assertEquals(View.GONE, mine.findViewById(R.id.header_other_container).getVisibility());
    }

    @Test
    public void followsAndUnfollowsFromTheHomepage() throws Exception {
        Router.otherUser(Profiles.caller(), "u2");
        final HomePageActivity page = Profiles.open(HomePageActivity.class);
        // The follow button's label is filled in asynchronously, so the test waits for the
        // not-followed label before clicking.
        Profiles.await(() -> "关注".equals(text(page, R.id.header_btn_focus)));
        assertEquals("0", text(page, R.id.header_fans_num));

        page.findViewById(R.id.header_btn_focus).performClick();
        Profiles.await(() -> "已关注".equals(text(page, R.id.header_btn_focus)));
        // The store keeps follows keyed by follower, so u1's collection now contains u2.
        assertTrue(server.store.follows.get("u1").contains("u2"));

        // Reopening the page loads it again from the server, which now reports one fan and the
        // followed state.
        Router.otherUser(Profiles.caller(), "u2");
        final HomePageActivity again = Profiles.open(HomePageActivity.class);
        Profiles.await(() -> "1".equals(text(again, R.id.header_fans_num)));
        assertEquals("已关注", text(again, R.id.header_btn_focus));
        again.findViewById(R.id.header_btn_focus).performClick();
        Profiles.await(() -> "关注".equals(text(again, R.id.header_btn_focus)));
        // Unfollowing leaves u1's entry in place as an empty collection.
        assertTrue(server.store.follows.get("u1").isEmpty());
    }

    @Test
    public void privateChatGoesToTheImConversation() throws Exception {
        Router.otherUser(Profiles.caller(), "u2");
        final HomePageActivity page = Profiles.open(HomePageActivity.class);
        Profiles.await(() -> "Bob".equals(text(page, R.id.header_name)));

        page.findViewById(R.id.header_btn_sixin).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chat is opened by a URI intent with the rong scheme, carrying the target id and
        // title as query parameters. Resolving it through the package manager shows that a
        // registered intent filter maps it to ConversationActivity.
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("u2", chat.getData().getQueryParameter("targetId"));
        assertEquals("Bob", chat.getData().getQueryParameter("title"));
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0);
        assertEquals(ConversationActivity.class.getName(), screen.activityInfo.name);

        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertTrue(conversation.getSupportFragmentManager().findFragmentById(R.id.layout_fragment) instanceof ConversationFragment);
        // Back finishes only the conversation, and the homepage beneath it stays open.
        conversation.onBackPressed();
        assertTrue(conversation.isFinishing());
        assertFalse(page.isFinishing());
    }

    /**
     * Builds a dynamic of u2 with privacyType '0' and one picture whose id is "p" plus the dynamic
     * id. It is parsed through Gson into the model the server stores.
     */
    private void dynamic(String id, String day, String city) throws Exception {
        String json = "{id:'" + id + "', userid:'u2', uploadtime:'" + seconds(day) + "', city:'" + city
                + "', privacyType:'0', picList:[{id:'p" + id + "', url:'DYNAMIC/" + id + ".jpg'}]}";
        server.store.dynamics.put(id, new Gson().fromJson(json, DynamicPicture.class));
    }

    private static String seconds(String day) throws Exception {
        // Parses the day at midnight in the default time zone and divides the milliseconds by
        // 1000. This gives epoch seconds as a string, the form used for uploadtime and
        // mcreatedate.
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() / 1000);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
