/*
 * Tests logging in against a local MomentServer, with every test starting logged out. The cases
 * are SMS login reached through a login-gated route, SMS login with a new phone, refused inputs,
 * and third-party buttons whose authorization fails here. askCode is the shared first step: it
 * types the phone, taps for a code, and waits until the button disables, by which time the server
 * has stored a code. The test then types that stored code, so no SMS is involved.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.AppTesting;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.MainActivity;
import cn.ixvonex.moment.module.setting.SettingsActivity;
import cn.ixvonex.moment.server.MomentServer;
import rx.Subscription;

/** Logging in: by phone and SMS code after a login-gated route or as a new phone, its error paths, and the third-party buttons. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * An 11-digit number the app accepts. The 11-digit "12345678901" used later is refused, so the
     * phone check goes beyond length.
     */
    private static final String PHONE = "13800138000";
    private final MomentServer server = new MomentServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.startForApp();
        API.init(new APICallbackImpl(app));
        // Starting logged out makes the gated route lead to the login screen and stops one test's
        // session from carrying into the next.
        UserSession.logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smsLoginAfterAGatedRouteLogsInAndOpensTheWantedPage() throws InterruptedException {
        final List<Object> logins = new ArrayList<>();
        // Collects LOGIN bus events during the login so the test can check that exactly one was
        // posted.
        Subscription subscription = RxBus.toObservable(RxEvent.LOGIN.class).subscribe(logins::add);
        // the drawer's settings entry, while logged out
        Activity host = Robolectric.setupActivity(Activity.class);
        // With no session, the gated route starts LoginActivity instead of settings, and the
        // wanted page is opened after login succeeds.
        Router.pageLocal(host, SettingsActivity.class.getName(), true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        askCode(login, PHONE);
        ((EditText) login.findViewById(R.id.login_password)).setText(server.store.codes.get(PHONE));
        login.findViewById(R.id.login_btn).performClick();
        AppTesting.waitFor(() -> login.isFinishing());
        // Unsubscribing before the checks keeps any later LOGIN post from changing the count.
        subscription.unsubscribe();

        User user = UserSession.getUser();
        assertEquals(PHONE, user.getUserDetails().getMobile());
        assertTrue(server.store.sessions.contains(user.getId()));
        assertEquals(1, logins.size());
        // After a gated login, the screen starts the page it was routed for, here
        // SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewPhoneLoggedInBySmsHasNoCountsAndAnEmptyWallet() throws InterruptedException {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        askCode(login, PHONE);
        ((EditText) login.findViewById(R.id.login_password)).setText(server.store.codes.get(PHONE));
        login.findViewById(R.id.login_btn).performClick();
        AppTesting.waitFor(() -> login.isFinishing());

        // Launching the main screen after login shows the drawer counts for the new account, both
        // expected to be zero.
        MainActivity main = AppTesting.launch().get();
        View panel = main.findViewById(R.id.framelayout_left);
        assertEquals("0", ((TextView) panel.findViewById(R.id.user_focus)).getText().toString());
        assertEquals("0", ((TextView) panel.findViewById(R.id.user_fans)).getText().toString());
        // Drains every intent the main screen started on launch, so the next one read is the
        // wallet's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the start opened
        }
        panel.findViewById(R.id.user_wallet).performClick();
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final TextView money = (TextView) wallet.findViewById(R.id.balance_money);
        // The balance arrives from the server, so the test waits for the zero balance shown with
        // the yuan sign and two decimals.
        AppTesting.waitFor(() -> "￥0.00".equals(money.getText().toString()));
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndABadPhoneIsRefused() throws InterruptedException {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("12345678901");
        login.findViewById(R.id.get_vcode).performClick();
        // Idling the main looper runs pending UI work so the toast is present. The empty request
        // log shows the bad number never reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("手机号不正确"));
        assertTrue(server.requests().isEmpty());

        askCode(login, PHONE);
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        // The expected toast carries the server's error message, so it can appear only after the
        // login request returns.
        AppTesting.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLogin());
    }

    @Test
    public void thirdPartyLoginFailureLeavesTheScreenUsableAndTheQuickPanelShowsTheLastUser() throws InterruptedException {
        User last = new User();
        UserDetails details = new UserDetails();
        details.setFullname("Ada");
        last.setUserDetails(details);
        // Saving a last user with provider "qq" makes the screen open with the quick panel, which
        // shows the saved name and hides the usual header.
        LocalConfig.setLastUser(last, "qq");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.last_login_container).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.header).getVisibility());
        assertEquals("Ada", ((TextView) login.findViewById(R.id.last_login_username)).getText().toString());

        // Tapping the quick panel tries the saved provider's login. The authorization fails in
        // this test, and a toast reports the failure.
        login.findViewById(R.id.last_login_info_container).performClick();
        AppTesting.waitFor(() -> ShadowToast.showedToast("授权失败"));
        login.findViewById(R.id.login_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two toasts in total: the login_wx button's failure adds a second toast after the quick
        // panel's.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLogin());

        // Requesting a code afterwards shows that the phone flow still works after both failures.
        askCode(login, PHONE);
    }

    /** Types the phone and asks for a code; the countdown starts when the server has sent it. */
    private void askCode(LoginActivity login, String phone) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login_username)).setText(phone);
        // The button disables only once the code request succeeds, so waiting on it puts the store
        // check after the server has issued the code.
        final View getCode = login.findViewById(R.id.get_vcode);
        getCode.performClick();
        AppTesting.waitFor(() -> !getCode.isEnabled());
        assertTrue(server.store.codes.containsKey(phone));
    }
}
