/*
 * Tests user search on a routed screen. Typing "bob" into the search view lists Bob and Bobby, and
 * the follow button on the first row toggles u1's follow of u2 on the server and back again. The
 * users live in a local MomentServer started by Profiles, and each step waits on the main looper
 * for the list to redraw.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.server.MomentServer;

/** J16 (and J10 there): search users by name and follow or unfollow one from the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserListActivityTest {
    private MomentServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchesByNameWithTheFollowToggle() throws Exception {
        server = Profiles.start();
        Profiles.login(Profiles.user(server, "u1", "Ada"));
        Profiles.user(server, "u2", "Bob");
        Profiles.user(server, "u3", "Bobby");
        Profiles.user(server, "u4", "Cy");
        Router.searchUser(Profiles.caller());
        SearchUserListActivity activity = Profiles.open(SearchUserListActivity.class);
        final RecyclerView list = activity.findViewById(R.id.recyclerView);

        ((SearchView) activity.findViewById(R.id.search_keyword)).setQuery("bob", false);
        // The lowercase query matches both capitalised names and leaves Cy out.
        Profiles.await(() -> UserListTest.names(list).equals(Arrays.asList("Bob", "Bobby")));
        // The label from before the first tap is kept, so each toggle is checked against it
        // without hard-coding the texts.
        final String unfollowed = toggle(list).getText().toString();

        toggle(list).performClick();
        // The wait also requires both rows, since the list redraws after each toggle.
        Profiles.await(() -> list.getChildCount() == 2 && !unfollowed.equals(toggle(list).getText().toString()));
        assertTrue(server.store.follows.get("u1").contains("u2"));
        toggle(list).performClick();
        Profiles.await(() -> list.getChildCount() == 2 && unfollowed.equals(toggle(list).getText().toString()));
        assertFalse(server.store.follows.get("u1").contains("u2"));
    }

    private static TextView toggle(RecyclerView list) {
        // Row 0 is Bob, u2, the user whose follow state the server assertions check.
        return list.getChildAt(0).findViewById(R.id.user_focus_btn);
    }
}
