/*
 * Checks the points screen and the like-notification screen against the same seeded data.
 * history() logs u1 in through WalletFixture, sets the session total to 5 and stores two point
 * records for u1. The first test reaches the points screen by route from a plain host activity. It
 * checks the total, the order and sign formatting of the two rows, the rules link to WebActivity,
 * and that Router.userIntegralList targets the same class. The second test builds the like screen
 * directly and expects the same history in it.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.server.MomentServer;

/** My points: the total, the history and the rules page; the like-notification screen shows the same history. */
@RunWith(RobolectricTestRunner.class)
public class UserIntegralListActivityTest {
    /**
     * Built with the test instance; WalletFixture.start inside history() starts it.
     */
    private final MomentServer server = new MomentServer();

    @After
    public void tearDown() {
        server.stop();
    }

    private void history() throws Exception {
        // The wallet balance is irrelevant here, so it is "0".
        WalletFixture.start(server, "0");
        // Set on the session user after login; 5 is the total the screen is expected to show.
        UserSession.getUser().getUserExtend().setIntegralnumber(5);
        List<Map<String, Object>> records = new ArrayList<>();
        records.add(record("上传照片", "10"));
        records.add(record("抽奖", "-5"));
        server.store.integrals.put("u1", records);
    }

    /**
     * All values are strings as in the server's JSON; a negative number carries its own sign, and
     * the screen adds "+" to positive ones, as the row asserts show.
     */
    private static Map<String, Object> record(String type, String number) {
        Map<String, Object> record = new HashMap<>();
        record.put("integraltype", type);
        record.put("integralnumber", number);
        record.put("createdate", "1700000000");
        return record;
    }

    /**
     * Waits until exactly two rows are laid out, then asserts, so a slow load fails here as a
     * count mismatch.
     */
    private static RecyclerView rows(Activity screen) throws Exception {
        final RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recyclerView);
        WalletFixture.idleUntil(() -> rows.getChildCount() == 2);
        assertEquals(2, rows.getChildCount());
        return rows;
    }

    /**
     * Reads from laid-out children, so row means visible position, which equals list position only
     * while both rows fit on screen.
     */
    private static String text(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void pointsShowTheTotalTheHistoryAndTheRules() throws Exception {
        history();
        Activity drawer = WalletFixture.host();
        Router.pageLocal(drawer, "cn.ixvonex.moment.module.user.UserIntegralListActivity", true);
        // Builds the activity from the intent the route just started from the drawer host.
        UserIntegralListActivity points = WalletFixture.next(drawer, UserIntegralListActivity.class);

        assertEquals("5", ((TextView) points.findViewById(R.id.integral_num)).getText().toString());
        RecyclerView rows = rows(points);
        // Row 0 shows the second stored record (the -5 draw), row 1 the first.
        assertEquals("抽奖", text(rows, 0, R.id.integral_type));
        assertEquals("-5", text(rows, 0, R.id.integral_number));
        // The stored "10" is shown as "+10", while "-5" is shown unchanged.
        assertEquals("+10", text(rows, 1, R.id.integral_number));

        points.findViewById(R.id.title_right).performClick();
        Intent rules = shadowOf(points).getNextStartedActivity();
        assertEquals("cn.ixvonex.moment.module.home.WebActivity", rules.getComponent().getClassName());
        // The rules page URL travels as the param_url query parameter of the WebActivity route's
        // data Uri.
        assertEquals(true, rules.getData().getQueryParameter("param_url").endsWith("/integralrule/jfgz.html"));

        // The dedicated route must start the same screen as the generic pageLocal route.
        Router.userIntegralList(drawer);
        assertEquals(UserIntegralListActivity.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLikeNotificationScreenShowsThePointsHistory() throws Exception {
        history();
        Activity host = WalletFixture.host();
        UserZanListActivity zan = Robolectric.buildActivity(UserZanListActivity.class,
                new Intent(host, UserZanListActivity.class)).setup().get();

        assertEquals("动态点赞通知", ((TextView) zan.findViewById(R.id.title)).getText().toString());
        assertEquals("上传照片", text(rows(zan), 1, R.id.integral_type));
    }
}
