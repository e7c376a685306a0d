/*
 * Drives PayHolder the way a photo card does: it opens the reward dialog for an author and a photo
 * and presses the pay button. Against the fake backend, the first reward moves 0.01 from the payer
 * to the author and fires the success listener. A second reward for the same photo is refused with
 * one toast. A reward for another photo is refused with the low-balance toast, because the balance
 * is now zero.
 */
package cn.ixvonex.moment.component.pay.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.module.user.WalletFixture;
import cn.ixvonex.moment.server.MomentServer;

/** Rewarding a photo, as its card does: 0.01 from the balance once per photo, refused when short. */
@RunWith(RobolectricTestRunner.class)
public class PayHolderTest {
    private final MomentServer server = new MomentServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRewardPaysTheAuthorOnceAndIsRefusedWhenTheBalanceIsShort() throws Exception {
        // The logged-in payer starts with exactly 0.01, enough for one reward and no more.
        WalletFixture.start(server, "0.01");
        WalletFixture.user(server, "u2", "Bob", "0");
        final List<Double> paid = new ArrayList<>();
        PayHolder holder = new PayHolder(WalletFixture.host());
        // Every successful reward appends its amount here, so the list's size counts the
        // successes.
        holder.setOnDaShangSuccessListener(paid::add);

        holder.normal("u2", "d1");
        WalletFixture.clickInDialog("赏");
        WalletFixture.idleUntil(() -> !paid.isEmpty());
        assertEquals(0.01, paid.get(0), 0);
        // 0.01 − 0.01 leaves the payer at "0.00", and the author, who started at "0", gets "0.01".
        assertEquals("0.00", server.store.users.get("u1").getUserExtend().getUserbalance());
        assertEquals("0.01", server.store.users.get("u2").getUserExtend().getUserbalance());
        assertEquals("Ada", server.store.rewards.get("d1").get(0).get("fullname"));

        // Same photo id "d1" again: the server refuses it, so neither balance changes.
        holder.normal("u2", "d1");
        WalletFixture.clickInDialog("赏");
        WalletFixture.idleUntil(() -> ShadowToast.showedToast("只能打赏一次"));
        assertTrue(ShadowToast.showedToast("只能打赏一次"));

        // A new photo id "d2" gets past the once-per-photo rule but meets a balance of 0.00.
        holder.normal("u2", "d2");
        WalletFixture.clickInDialog("赏");
        WalletFixture.idleUntil(() -> ShadowToast.showedToast("账户余额不足"));
        assertTrue(ShadowToast.showedToast("账户余额不足"));
        // The two refusals must not reach the success listener.
        assertEquals(1, paid.size());
    }
}
