/*
 * Seeds one reward record for dynamic d1 directly into the server's store. It then routes to that
 * dynamic's reward list from a host activity and checks the screen title and the first row's name
 * and amount text. WalletFixture starts the server, supplies the host and the started screen, and
 * idles until rows appear. The server is stopped after each test.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.server.MomentServer;

/** The reward records of a dynamic: who gave how much. */
@RunWith(RobolectricTestRunner.class)
public class DaShangListActivityTest {
    private final MomentServer server = new MomentServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theRewardsOfADynamicAreListed() throws Exception {
        WalletFixture.start(server, "0");
        // All field values are strings. The amount "0.01" is expected to appear unchanged inside
        // the row's amount sentence.
        Map<String, Object> reward = new HashMap<>();
        reward.put("userid", "u2");
        reward.put("fullname", "Bob");
        reward.put("amount", "0.01");
        reward.put("createdate", "1700000000");
        List<Map<String, Object>> rewards = new ArrayList<>();
        rewards.add(reward);
        server.store.rewards.put("d1", rewards);

        Activity detail = WalletFixture.host();
        Router.dashangList(detail, "d1");
        DaShangListActivity list = WalletFixture.next(detail, DaShangListActivity.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Rows are bound only after the list request returns, so the test waits for the first
        // child before reading it.
        WalletFixture.idleUntil(() -> rows.getChildCount() > 0);

        assertEquals("打赏记录", ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals("Bob", ((TextView) rows.getChildAt(0).findViewById(R.id.item_dashang_name)).getText().toString());
        assertEquals("打赏了0.01元", ((TextView) rows.getChildAt(0).findViewById(R.id.item_dashang_amount)).getText().toString());
    }
}
