/*
 * Tests the register and reset-password screens against a local MomentServer, each driven through
 * the same steps. The steps are: type the phone, ask for an SMS code, copy the code the server
 * stored for that phone, type a password twice and submit. setUp starts the server, initialises
 * API with the app callback and logs out, so each test begins with no session. Results are read
 * from the server store: after registering, the new user under the session's user id; after a
 * reset, the changed password and the consumed code.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;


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
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.server.MomentServer;

/** Registering and resetting the password, each by an SMS code and a password typed twice. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Both screens type this phone, and the server keeps the sent code under it as the key.
     */
    private static final String PHONE = "13900139000";
    private final MomentServer server = new MomentServer();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.startForApp();
        API.init(new APICallbackImpl(app));
        UserSession.logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerMakesAUserAndDifferentPasswordsAreRefused() throws InterruptedException {
        final RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        fill(register, R.id.register_phone, R.id.register_code_get, R.id.register_code);
        type(register, R.id.register_password, "secret1");
        type(register, R.id.register_password_confirm, "secret2");
        register.findViewById(R.id.register_submit).performClick();
        // A confirmation that differs from the password stops the submit with this toast.
        assertTrue(ShadowToast.showedToast("两次输入密码不一致"));

        type(register, R.id.register_password_confirm, "secret1");
        register.findViewById(R.id.register_submit).performClick();
        // The wait for the screen to finish comes before reading the store, so the server has
        // handled the submit by then.
        AppTesting.waitFor(register::isFinishing);
        // Registering leaves the new user logged in, so the session's user id is the key of the
        // user the server just made.
        User user = server.store.users.get(UserSession.getUserId());
        assertEquals(PHONE, user.getTelphone());
        assertEquals("secret1", user.getPassword());
    }

    @Test
    public void resetPasswordByCode() throws InterruptedException {
        User user = new User();
        user.setId("u1");
        user.setTelphone(PHONE);
        user.setPassword("old");
        user.setUserDetails(new UserDetails());
        server.store.users.put("u1", user);

        final ResetPasswordActivity reset = Robolectric.setupActivity(ResetPasswordActivity.class);
        fill(reset, R.id.reset_phone, R.id.reset_code_get, R.id.reset_code);
        type(reset, R.id.reset_password, "new1");
        type(reset, R.id.reset_password_confirm, "new1");
        reset.findViewById(R.id.reset_submit).performClick();
        AppTesting.waitFor(reset::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功"));
        // The assertion reads the User object put into the store, so it passes only if the server
        // changes that object in place.
        assertEquals("new1", user.getPassword());
        // The code is expected to be gone from the store once it has been used.
        assertFalse(server.store.codes.containsKey(PHONE));
    }

    /** Types the phone, asks for the code and types the code the server sent. */
    private void fill(Activity activity, int phone, int getCode, int code) throws InterruptedException {
        type(activity, phone, PHONE);
        activity.findViewById(getCode).performClick();
        // Waiting for the success toast ensures the request was handled before the code is read
        // from the store.
        AppTesting.waitFor(() -> ShadowToast.showedToast("短信发送成功"));
        type(activity, code, server.store.codes.get(PHONE));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
