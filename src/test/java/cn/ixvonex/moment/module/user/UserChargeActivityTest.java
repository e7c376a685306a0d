/*
 * Tests a top-up. Submitting without an amount is refused with a toast. With 6 typed and WeChat
 * chosen, a charge is created on the server and the Ping++ PaymentActivity is started. The test
 * builds that activity and hands its result back to the top-up screen. It then expects a failure
 * toast, one stored charge and an unchanged balance.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.server.MomentServer;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

/** Top-up: the amount is required; the charge is created, Ping++ answers unpaid, the balance stays. */
@RunWith(RobolectricTestRunner.class)
public class UserChargeActivityTest {
    private final MomentServer server = new MomentServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTopUpCreatesAChargeThatIsNotPaid() throws Exception {
        // "3.00" is the value the last assertion expects the balance to keep after the unpaid
        // top-up.
        WalletFixture.start(server, "3.00");
        Activity wallet = WalletFixture.host();
        Router.pageLocal(wallet, "cn.ixvonex.moment.module.user.UserChargeActivity");
        final UserChargeActivity charge = WalletFixture.next(wallet, UserChargeActivity.class);

        charge.findViewById(R.id.user_charge_commit).performClick();
        assertTrue(ShadowToast.showedToast("请输入充值金额"));

        ((EditText) charge.findViewById(R.id.user_charge_amount)).setText("6");
        charge.findViewById(R.id.user_charge_way).performClick();
        // The choice made in the pay-way dialog is written back as the way button's text.
        WalletFixture.clickInDialog("微信");
        assertEquals("微信", ((TextView) charge.findViewById(R.id.user_charge_way)).getText().toString());
        charge.findViewById(R.id.user_charge_commit).performClick();
        // The charge is created asynchronously, so the wait lasts until the PaymentActivity has
        // been started.
        WalletFixture.idleUntil(() -> shadowOf(charge).peekNextStartedActivity() != null);

        Intent payment = shadowOf(charge).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        PaymentActivity ping = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        // Passing PaymentActivity's own result code and intent back hands the top-up screen the
        // answer of a payment that did not complete.
        shadowOf(charge).receiveResult(payment, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());

        assertTrue(ShadowToast.showedToast("充值失败"));
        assertEquals(1, server.store.charges.size());
        assertEquals("wx", server.store.charges.get(0).get("channel"));
        // The typed 6 is sent as 600, that is 6 times 100, and the WeChat choice as channel "wx".
        assertEquals(600, server.store.charges.get(0).get("amount"));
        assertEquals("3.00", server.store.users.get("u1").getUserExtend().getUserbalance());
    }
}
