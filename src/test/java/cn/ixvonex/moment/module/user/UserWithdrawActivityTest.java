/*
 * Drives the withdrawal screen for u1, who starts with a balance of 10. One button changes its
 * label by account state: WeChat binding when no WeChat record exists, phone binding when WeChat
 * is bound without a phone, and confirm withdrawal once both are present. The first test expects a
 * failed authorization that leaves the label unchanged. The second binds a phone with the SMS code
 * read from the server store, tries an amount below the minimum, then withdraws 2 and 3, leaving
 * 5.00.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.server.MomentServer;

/** Withdrawal: WeChat binding fails with the sign-in stand-in; the phone binds by SMS code; then it pays out. */
@RunWith(RobolectricTestRunner.class)
public class UserWithdrawActivityTest {
    private final MomentServer server = new MomentServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until the button no longer reads "确定提现", so the asserts see the label chosen from the
     * loaded account state.
     */
    private UserWithdrawActivity open() throws Exception {
        Activity wallet = WalletFixture.host();
        Router.pageLocal(wallet, "cn.ixvonex.moment.module.user.UserWithdrawActivity");
        UserWithdrawActivity withdraw = WalletFixture.next(wallet, UserWithdrawActivity.class);
        final Button binding = (Button) withdraw.findViewById(R.id.binding);
        WalletFixture.idleUntil(() -> !binding.getText().toString().equals("确定提现"));
        return withdraw;
    }

    @Test
    public void withoutWeChatTheBindingFailsAndSaysSo() throws Exception {
        WalletFixture.start(server, "10");
        UserWithdrawActivity withdraw = open();
        Button binding = (Button) withdraw.findViewById(R.id.binding);
        assertEquals("绑定微信", binding.getText().toString());

        binding.performClick();
        // Confirms the binding dialog; the authorization fails in the test environment, hence the
        // expected toast.
        WalletFixture.clickInDialog("绑定");
        WalletFixture.idleUntil(() -> ShadowToast.showedToast("授权失败"));

        // idleUntil returns quietly on timeout, so the toast is asserted again here.
        assertTrue(ShadowToast.showedToast("授权失败"));
        assertEquals("绑定微信", binding.getText().toString());
    }

    @Test
    public void thePhoneBindsBySmsCodeAndTheWithdrawalIsRecorded() throws Exception {
        WalletFixture.start(server, "10");
        // A WeChat record for u1 moves the screen past the WeChat step to phone binding.
        Map<String, Object> wechat = new HashMap<>();
        wechat.put("userid", "u1");
        wechat.put("nickname", "Ada");
        server.store.wechats.put("u1", wechat);
        final UserWithdrawActivity withdraw = open();
        final Button binding = (Button) withdraw.findViewById(R.id.binding);
        TextView balance = (TextView) withdraw.findViewById(R.id.balance);
        assertEquals("10", balance.getText().toString());
        assertEquals("绑定手机", binding.getText().toString());

        binding.performClick();
        // The bind dialog is located by the fragment tag the screen gives it.
        WalletFixture.idleUntil(() -> withdraw.getFragmentManager().findFragmentByTag("fuck you") != null);
        DialogFragment dialog = (DialogFragment) withdraw.getFragmentManager().findFragmentByTag("fuck you");
        View bind = dialog.getView();
        ((EditText) bind.findViewById(R.id.phone)).setText("13800138000");
        bind.findViewById(R.id.get_vcode).performClick();
        // The code is sent asynchronously; once the server has recorded it, the test reads it back
        // from the store.
        WalletFixture.idleUntil(() -> server.store.authCodes.containsKey("13800138000"));
        ((EditText) bind.findViewById(R.id.vercode)).setText(server.store.authCodes.get("13800138000"));
        bind.findViewById(R.id.submit).performClick();
        // The label switching to confirm withdrawal signals that the binding completed.
        WalletFixture.idleUntil(() -> binding.getText().toString().equals("确认提现"));
        assertTrue(ShadowToast.showedToast("绑定成功"));
        assertEquals("13800138000", server.store.users.get("u1").getTelphone());

        EditText amount = (EditText) withdraw.findViewById(R.id.amount);
        amount.setText("0.5");
        binding.performClick();
        // 0.5 is below the 1.0 minimum, and the toast is checked at once, without waiting for any
        // request.
        assertTrue(ShadowToast.showedToast("提现金额不能少于1.0元"));

        amount.setText("2");
        binding.performClick();
        // The screen clears the amount after a successful withdrawal, so an empty field marks the
        // request as done.
        WalletFixture.idleUntil(() -> amount.getText().length() == 0);
        amount.setText("3");
        binding.performClick();
        WalletFixture.idleUntil(() -> amount.getText().length() == 0);

        assertTrue(ShadowToast.showedToast("提现申请成功，1-3个工作日到账"));
        // 10 - 2 - 3 = 5, shown with two decimals.
        assertEquals("5.00", balance.getText().toString());
        assertEquals("5.00", server.store.users.get("u1").getUserExtend().getUserbalance());
        // Index 1 is the second withdrawal, recorded as a negative amount.
        assertEquals("-3", server.store.moneyRecords.get("u1").get(1).get("amount"));
    }
}
