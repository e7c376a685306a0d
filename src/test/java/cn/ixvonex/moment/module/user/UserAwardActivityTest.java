/*
 * Checks the prize list. One win stored for u1 in a local MomentServer is loaded into the list,
 * and tapping its share button ends in a share-failure toast. The activity is built directly with
 * an intent from the WalletFixture host rather than through Router. The test idles the main looper
 * until the row appears, and then until the toast appears.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.server.MomentServer;

/** My prizes: the wins are listed; sharing one goes to the share stand-in, which can't share. */
@RunWith(RobolectricTestRunner.class)
public class UserAwardActivityTest {
    private final MomentServer server = new MomentServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void prizesAreListedAndAWinCanNotBeShared() throws Exception {
        WalletFixture.start(server, "0");
        Map<String, Object> win = new HashMap<>();
        win.put("id", "w1");
        win.put("award", "1");
        win.put("prizename", "一等奖");
        win.put("winningname", "耳机");
        List<Map<String, Object>> wins = new ArrayList<>();
        wins.add(win);
        // Wins are keyed by user id, here u1.
        server.store.lotteries.put("u1", wins);

        UserAwardActivity awards = Robolectric.buildActivity(UserAwardActivity.class,
                new Intent(WalletFixture.host(), UserAwardActivity.class)).setup().get();
        final RecyclerView rows = (RecyclerView) awards.findViewById(R.id.recyclerView);
        WalletFixture.idleUntil(() -> rows.getChildCount() > 0);
        assertEquals("一等奖", ((TextView) rows.getChildAt(0).findViewById(R.id.prizename)).getText().toString());
        Button share = (Button) rows.getChildAt(0).findViewById(R.id.btn_award);
        // The row's button is expected to carry the share label.
        assertEquals("分享", share.getText().toString());

        share.performClick();
        // The toast appears asynchronously after the tap, so it is awaited before the assertion.
        WalletFixture.idleUntil(() -> ShadowToast.showedToast("分享失败"));
        assertTrue(ShadowToast.showedToast("分享失败"));
    }
}
