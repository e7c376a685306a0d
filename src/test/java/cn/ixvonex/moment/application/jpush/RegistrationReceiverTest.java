/*
 * Checks that the app's registration receiver, given JPush's registration broadcast, writes the id
 * into the private "jpush" preferences under "registration_id".
 */
package cn.ixvonex.moment.application.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** JPush's registration broadcast: the app keeps the registration id. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationReceiverTest {

    @Test
    public void theRegistrationIdIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        // The id comes from JPush's own start-up registration, so the test does not need to invent
        // one.
        String id = JPushInterface.getRegistrationID(app);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra("cn.jpush.android.REGISTRATION_ID", id).addCategory(app.getPackageName()));
        // Receivers run on the main looper, so it must be idled before the preference can be read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(id, app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("registration_id", null));
    }
}
