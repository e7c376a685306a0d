/*
 * Launches MainActivity with three users stored and u1 logged in last. The follow sets are u1 to
 * u2 and u3, and u2 to u1, so the drawer panel should show 2 follows and 1 fan. It clicks ten
 * panel entries in order and maps each recorded route to its target class with the package prefix
 * dropped. It also checks that the homepage route carries u1's id, and that the back control
 * leaves the start drawer open.
 */
package cn.ixvonex.moment.module.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ixvonex.moment.AppTesting;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.module.home.MainActivity;
import cn.ixvonex.moment.server.MomentServer;

/** The drawer panel: the logged-in user from the server, and where its entries lead. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    private MomentServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTesting.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePanelShowsTheUserFromTheServerAndRoutesItsMenu() throws Exception {
        AppTesting.login(server, "u2", "Bo");
        AppTesting.login(server, "u3", "Cy");
        // u1 is logged in last and is the user the panel is expected to show.
        AppTesting.login(server, "u1", "Ada").getUserDetails().setSignature("看海的人");
        server.store.follows.put("u1", new LinkedHashSet<>(Arrays.asList("u2", "u3")));
        server.store.follows.put("u2", new LinkedHashSet<>(Collections.singletonList("u1")));
        // Obtained before the launch and read after the clicks, so it holds the routes those
        // clicks issue.
        List<Uri> routes = AppTesting.routes();
        MainActivity activity = AppTesting.launch().get();
        View panel = activity.findViewById(R.id.framelayout_left);
        // The follow count comes from the server, so its arrival marks the panel as loaded.
        AppTesting.waitFor(() -> "2".equals(text(panel, R.id.user_focus)));
        assertEquals("Ada", text(panel, R.id.user_name));
        assertEquals("看海的人", text(panel, R.id.user_signature));
        assertEquals("2", text(panel, R.id.user_focus));
        // Only u2 follows u1, giving one fan.
        assertEquals("1", text(panel, R.id.user_fans));

        int[] entries = {R.id.user_avatar, R.id.user_message, R.id.user_focus_container, R.id.user_fans_container,
                R.id.user_homepage, R.id.user_interest, R.id.user_wallet, R.id.user_integral_and_prize,
                R.id.user_no_upload, R.id.user_settings};
        for (int entry : entries) {
            panel.findViewById(entry).performClick();
        }
        List<String> targets = new ArrayList<>();
        for (Uri route : routes) {
            targets.add(AppTesting.target(route).replace("cn.ixvonex.moment.module.", ""));
        }
        assertEquals(Arrays.asList("user.UserDetailActivity", "message.MessageActivity", "user.MyFollowUserListActivity",
                "user.MyFansListActivity", "user.HomePageActivity", "user.UserInterestListActivity", "user.MyWalletActivity",
                "user.UserIntegralListActivity", "user.NoUploadActivity", "setting.SettingsActivity"), targets);
        // Index 4 is the homepage route, which must name the current user.
        assertEquals("u1", routes.get(4).getQueryParameter("param_id"));

        DrawerLayout drawer = activity.findViewById(R.id.main_drawer);
        panel.findViewById(R.id.user_back).performClick();
        // Lets the drawer animation finish before its state is read.
        AppTesting.animate(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    private static String text(View panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }
}
