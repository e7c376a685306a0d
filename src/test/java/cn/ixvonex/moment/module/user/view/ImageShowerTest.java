/*
 * Serves a 20x20 PNG from the local server and opens ImageShower with the file's URL as the "url"
 * extra. It polls until the ImageView has a drawable, confirms the server saw the request, then
 * sends one touch-down and expects the activity to finish.
 */
package cn.ixvonex.moment.module.user.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.server.MomentServer;

/** J33: the full-screen viewer shows the image of its url extra, and a touch closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImageShowerTest {
    private final MomentServer server = new MomentServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheImageAndATouchClosesIt() throws Exception {
        server.startForApp();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Files are served under /timepic/ followed by the relative path that getDynamicRawUrl is
        // given below.
        server.store.files.put("/timepic/DYNAMIC/task.png", png.toByteArray());
        String url = WebConfig.getDynamicRawUrl("DYNAMIC/task.png");

        ImageShower activity = Robolectric.buildActivity(ImageShower.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageShower.class).putExtra("url", url)).setup().get();
        ImageView image = activity.findViewById(R.id.avatar);
        // The image loads off the main thread, so this polls for up to 200 rounds of 20 ms looper
        // time plus 10 ms real sleep.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertNotNull(image.getDrawable());
        assertTrue(server.requests().contains("/timepic/DYNAMIC/task.png"));

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough; no move or up event follows.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.isFinishing());
    }
}
