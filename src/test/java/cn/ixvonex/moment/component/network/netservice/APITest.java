/*
 * Makes a real token request through API against the fake backend and checks that the value
 * reaches Callback.onSuccess. The test then checks that the backend issued that token. The
 * callback runs on the main looper, so the test alternates real sleeps with idling that looper
 * until the value appears.
 */
package cn.ixvonex.moment.component.network.netservice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.server.MomentServer;

/** A request's result reaches the caller: the server token, as MainActivity asks for it. */
@RunWith(RobolectricTestRunner.class)
public class APITest {

    /**
     * Stopped after each test so that a later test can start its own server.
     */
    private final MomentServer server = new MomentServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theServerTokenReachesOnSuccess() throws Exception {
        server.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        API.init(new APICallbackImpl(app));

        // A one-element array lets the anonymous callback write a value that the test method reads
        // afterwards.
        final String[] token = new String[1];
        API.get(app).accesstoken(APIUtils.getTokenParams()).subscribe(new Callback<BaseResult<String>>() {
            @Override
            public void onSuccess(BaseResult<String> result) {
                token[0] = result.getResult();
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                // Any failure fails the test at once, with the HTTP code, business code and
                // message in the report.
                fail(httpCode + " " + userCode + " " + message);
            }
        });
        // The loop polls up to 100 times at 50 ms each, about 5 s, and stops as soon as the token
        // is set.
        for (int i = 0; i < 100 && token[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(token[0]);
        // The token must be one the server recorded, not just any non-null string.
        assertTrue(server.store.tokens.contains(token[0]));
    }
}
