/*
 * Checks the wallet screen that Router opens from a host activity. The screen loads the balance
 * and the balance records from a local MomentServer, and its right-hand title button opens a web
 * help page. After WalletFixture.start, the test seeds u1's balance and one record in the server
 * store. It then idles the main looper until both loads have reached the views before asserting,
 * and tearDown stops the server.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.RobolectricTestRunner;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.server.MomentServer;

/** My wallet: the balance from the server, the balance records, and the help page. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
    private final MomentServer server = new MomentServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void walletShowsTheBalanceAndItsRecordsAndOpensTheHelpPage() throws Exception {
        WalletFixture.start(server, "0");
        // The stored "12.5" is expected to show as "￥12.50", with two decimals and the yuan sign.
        server.store.users.get("u1").getUserExtend().setUserbalance("12.5");
        Map<String, Object> record = new HashMap<>();
        record.put("amount", "-0.01");
        record.put("transactiontype", "打赏");
        record.put("descriptions", "已完成");
        record.put("createdate", "1700000000");
        List<Map<String, Object>> records = new ArrayList<>();
        records.add(record);
        // Records are stored per user id, here u1, the same user whose balance was set above.
        server.store.moneyRecords.put("u1", records);

        Activity drawer = WalletFixture.host();
        Router.pageLocal(drawer, "cn.ixvonex.moment.module.user.MyWalletActivity", true);
        final MyWalletActivity wallet = WalletFixture.next(drawer, MyWalletActivity.class);
        final TextView money = (TextView) wallet.findViewById(R.id.balance_money);
        final RecyclerView list = (RecyclerView) wallet.findViewById(R.id.recyclerView);
        // Balance and records arrive by separate asynchronous loads, so the wait needs both before
        // any assertion.
        WalletFixture.idleUntil(() -> money.getText().toString().equals("￥12.50") && list.getChildCount() > 0);

        assertEquals("￥12.50", money.getText().toString());
        TextView amount = (TextView) list.getChildAt(0).findViewById(R.id.item_amount);
        assertEquals("-0.01", amount.getText().toString());
        assertEquals("打赏", ((TextView) list.getChildAt(0).findViewById(R.id.item_transactiontype)).getText().toString());

        // The right-hand title image starts WebActivity, passing the help page URL and its title
        // as query parameters of the intent's data.
        wallet.findViewById(R.id.image_right).performClick();
        Intent help = shadowOf(wallet).getNextStartedActivity();
        assertEquals("cn.ixvonex.moment.module.home.WebActivity", help.getComponent().getClassName());
        assertTrue(help.getData().getQueryParameter("param_url").endsWith("/user/account/moneywithdrawalshelp.html"));
        assertEquals("余额常见问题", help.getData().getQueryParameter("param_title"));
    }
}
