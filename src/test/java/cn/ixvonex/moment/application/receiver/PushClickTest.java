/*
 * Sends two push-click broadcasts, from two different push channels, and checks which home-screen
 * intent each one starts. A click carrying a task payload must open MainActivity with the task
 * flag, id and label taken from the payload's JSON. A plain message click must open MainActivity
 * with the "sixin" extra and no task flag.
 */
package cn.ixvonex.moment.application.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A clicked push opens the home screen: on the task for a task push, on the chats for any other. */
@RunWith(RobolectricTestRunner.class)
public class PushClickTest {

    @Test
    public void aTaskPushOpensTheTaskAndAnyOtherPushTheChats() {
        Application app = RuntimeEnvironment.getApplication();
        // The payload's taskid and tasklabel must come back as extras of the same names on the
        // started activity.
        app.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_CLICKED").setPackage(app.getPackageName())
                .putExtra("pushContent", "官方小助手: 你有一个新的任务")
                .putExtra("pushData", "{\"taskid\":\"t9\",\"tasklabel\":\"海边\"}")
                .putExtra("conversationType", "private"));
        // The broadcast is only delivered once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent it returns, so the second check below sees
        // only the second click's activity.
        Intent task = shadowOf(app).getNextStartedActivity();
        assertEquals("cn.ixvonex.moment.module.home.MainActivity", task.getComponent().getClassName());
        assertTrue(task.getBooleanExtra("newtask", false));
        assertEquals("t9", task.getStringExtra("taskid"));
        assertEquals("海边", task.getStringExtra("tasklabel"));

        // This channel marks the click through the "clicked" extra and carries its title and
        // description as JSON in "content".
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("content", "{\"title\":\"Ada\",\"description\":\"你好\"}").putExtra("clicked", true));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals("cn.ixvonex.moment.module.home.MainActivity", chat.getComponent().getClassName());
        assertEquals("sixin", chat.getStringExtra("sixin"));
        // Without a task payload the newtask flag must be absent, not just false.
        assertFalse(chat.hasExtra("newtask"));
    }
}
