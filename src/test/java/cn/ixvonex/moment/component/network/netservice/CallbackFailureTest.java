/*
 * Checks both failure paths of Callback.onFailure. A business error answered with HTTP 200 arrives
 * as (200, business code, message). A connection that cannot be made arrives with -1 as the HTTP
 * code and 0 as the business code. Each test records what the callback receives into one shared
 * list and waits until that list is non-empty.
 */
package cn.ixvonex.moment.component.network.netservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.server.MomentServer;

/** Failures reach onFailure(httpCode, userCode, message): a business code, and a refused connection. */
@RunWith(RobolectricTestRunner.class)
public class CallbackFailureTest {

    private final MomentServer server = new MomentServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The list receives either the marker "success" or the three failure arguments in order, so
     * its contents alone tell which callback fired.
     */
    private final List<Object> failure = new ArrayList<>();

    @Before
    public void setUp() {
    }

    @After
    public void tearDown() {
        server.stop();
        // This clears the server override set by the refused-connection test, so that later
        // clients use the default address again.
        System.clearProperty("moment.server");
    }

    @Test
    public void aStatecodeOtherThanOneGivesOnFailureWithIt() throws Exception {
        server.startForApp();
        API.init(new APICallbackImpl(app));

        API.get(app).userInfo("nobody", "").subscribe(recorder());
        await();

        // The business code 10001 arrives with HTTP status 200, so a 200 status alone does not
        // mean success.
        assertEquals(Arrays.<Object>asList(200, 10001, "用户不存在"), failure);
    }

    @Test
    public void aRefusedConnectionGivesOnFailureWithTheTransportCode() throws Exception {
        // Binding port 0 takes a free port, and closing the socket right away leaves nothing
        // listening there, so the connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The property is set before API.init so that the client built there points at the closed
        // port.
        System.setProperty("moment.server", "http://127.0.0.1:" + closedPort + "/");
        API.init(new APICallbackImpl(app));

        API.get(app).accesstoken(APIUtils.getTokenParams()).subscribe(recorder());
        await();

        // Only the two codes are compared, because the message text comes from the transport
        // error.
        assertEquals(Arrays.<Object>asList(-1, 0), failure.subList(0, 2));
    }

    /**
     * A success is recorded too, so that an unexpected success still ends the wait and then fails
     * the equality check.
     */
    private <T extends BaseResult> Callback<T> recorder() {
        return new Callback<T>() {
            @Override
            public void onSuccess(T result) {
                failure.add("success");
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                failure.addAll(Arrays.<Object>asList(httpCode, userCode, message));
            }
        };
    }

    /**
     * The loop polls up to 100 times at 50 ms, about 5 s, idling the main looper where the
     * callbacks are delivered.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 100 && failure.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
