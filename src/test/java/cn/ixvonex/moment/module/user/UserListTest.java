/*
 * Tests the follow and fan lists against a fixed follow graph: u1 follows u2 and u3, and u3
 * follows u1. From that, u1's follows are Bob and Cy, u1's only fan is Cy, u3 follows Ada, and
 * u2's only fan is Ada. Only u1's own follows list shows the unfollow button; assertNames checks
 * the button is hidden on the other three lists.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.server.MomentServer;

/** J13-J15: my followed users (with unfollow), my fans, and another user's follows and fans. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {
    private MomentServer server;

    @Before
    public void setUp() throws Exception {
        server = Profiles.start();
        Profiles.login(Profiles.user(server, "u1", "Ada"));
        Profiles.user(server, "u2", "Bob");
        Profiles.user(server, "u3", "Cy");
        // LinkedHashSet keeps insertion order, matching the Bob-then-Cy order expected on screen.
        server.store.follows.put("u1", new LinkedHashSet<>(Arrays.asList("u2", "u3")));
        // Makes u3 the only fan of u1 and u1 the only user u3 follows.
        server.store.follows.put("u3", new LinkedHashSet<>(Arrays.asList("u1")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myFollowedUsersWithUnfollow() throws Exception {
        Router.myFocus(Profiles.caller());
        MyFollowUserListActivity activity = Profiles.open(MyFollowUserListActivity.class);
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        Profiles.await(() -> names(list).equals(Arrays.asList("Bob", "Cy")));
        // Row 0 is Bob, so the click below unfollows u2.
        View unfollow = list.getChildAt(0).findViewById(R.id.user_focus_btn);
        assertEquals(View.VISIBLE, unfollow.getVisibility());

        unfollow.performClick();
        Profiles.await(() -> names(list).equals(Arrays.asList("Cy")));
        // The server must drop u2 from u1's set, leaving only u3.
        assertEquals(new LinkedHashSet<>(Arrays.asList("u3")), server.store.follows.get("u1"));
    }

    @Test
    public void myFansAndAnotherUsersLists() throws Exception {
        Router.myFans(Profiles.caller());
        assertNames(Profiles.open(MyFansListActivity.class), "Cy");
        Router.otherFocus(Profiles.caller(), "u3");
        assertNames(Profiles.open(OtherFollowListActivity.class), "Ada");
        // Only u1 follows u2, so u2's fan list is just Ada.
        Router.otherFans(Profiles.caller(), "u2");
        assertNames(Profiles.open(OtherFansListActivity.class), "Ada");
    }

    /**
     * Besides the names, checks that the first row hides the follow button on lists other than
     * u1's own follows.
     */
    private static void assertNames(Activity activity, String... names) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        Profiles.await(() -> names(list).equals(Arrays.asList(names)));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.user_focus_btn).getVisibility());
    }

    /**
     * Reads only laid-out rows, which holds while every entry fits on screen.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
        }
        return names;
    }
}
