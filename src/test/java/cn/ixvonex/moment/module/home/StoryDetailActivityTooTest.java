/*
 * Drives the video feed end to end against an in-process MomentServer. It seeds 24 dynamics plus
 * one video dynamic, v1, then opens StoryDetailActivityToo the way the home page's video entry
 * does. It checks that the first row plays v1's video and toggles that row's collect button,
 * reading the server's collections after each tap. It then makes pull-up gestures at the end of
 * the list. The counts asserted trace a first page of 20 rows, then a short page of 5, after which
 * a further pull adds nothing.
 */
package cn.ixvonex.moment.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.server.MomentServer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/** H15, the video feed: recommended videos first, then pictures; pulling up adds the next page; collecting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi") // a row is 1000 px high: the screen holds one whole row
public class StoryDetailActivityTooTest {
    private MomentServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Dispatches one synthetic touch at x = 100 and the given y, with its down time and event time
     * both set to now. Recycling after dispatch returns the event to MotionEvent's pool. A DOWN at
     * 400, MOVEs to 300 and 100, and an UP at 100 drag the finger 300 px upward, which is the
     * pull-up gesture.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void feedShowsVideosFirstPagesOnPullUpAndCollects() throws Exception {
        server = Lists.start();
        Lists.dynamics(server, 24);
        // v1 is built as a plain dynamic and turned into a JSON tree so its type and its first
        // picture's videourl can be overwritten. It is then parsed back into a DynamicPicture and
        // stored under its own id.
        JsonObject video = Lists.GSON.toJsonTree(Lists.dynamic(server, "v1", "u2", 0, Lists.LAT, Lists.LNG, "故宫")).getAsJsonObject();
        video.addProperty("dynamictype", "VIDEO");
        video.getAsJsonArray("picList").get(0).getAsJsonObject().addProperty("videourl", "VIDEO/v1.mp4");
        server.store.dynamics.put("v1", Lists.GSON.fromJson(video, DynamicPicture.class));

        // as the home page's video entry opens it
        StoryDetailActivityToo feed = Robolectric.buildActivity(StoryDetailActivityToo.class,
                new Intent(Lists.caller(), StoryDetailActivityToo.class)).setup().get();
        final ListView list = feed.listView;
        // The first page holds 20 of the 25 stored dynamics.
        Lists.await(() -> list.getCount() == 20);
        View first = list.getAdapter().getView(0, null, list);
        // The player's URL is the server's base URL, then timepic/, then the stored videourl, so
        // v1 is expected in row 0, ahead of the pictures.
        assertEquals(server.url() + "timepic/VIDEO/v1.mp4", ((JCVideoPlayerStandard) first.findViewById(R.id.videoplayer)).url);

        // The collection is recorded under u1 on the server, and the toast is awaited before the
        // store is read.
        first.findViewById(R.id.item_story_detail_collect).performClick();
        Lists.await(() -> ShadowToast.showedToast("收藏成功"));
        assertEquals(Collections.singleton("v1"), server.store.collections.get("u1"));
        // Passing the first view back as convertView rebinds that same row, so the second tap
        // reaches the toggled button and removes the collection again.
        list.getAdapter().getView(0, first, list).findViewById(R.id.item_story_detail_collect).performClick();
        Lists.await(() -> ShadowToast.showedToast("取消成功"));
        assertTrue(server.store.collections.get("u1").isEmpty());

        // pulled up at the end of the list
        PullToRefreshListView pull = (PullToRefreshListView) feed.findViewById(R.id.pullToRefreshListView);
        // Row 19 is the last row of the first page. With one 1000 px row per screen, the list has
        // to be scrolled to it before a pull can begin at the end.
        list.setSelection(19);
        Lists.await(() -> list.getLastVisiblePosition() == 19);
        touch(pull, MotionEvent.ACTION_DOWN, 400);
        touch(pull, MotionEvent.ACTION_MOVE, 300);
        touch(pull, MotionEvent.ACTION_MOVE, 100);
        touch(pull, MotionEvent.ACTION_UP, 100);
        // The second page brings the remaining 5 rows, ending with d23 as the 25th.
        Lists.await(() -> list.getCount() == 25);
        assertEquals("d23", ((DynamicPicture) list.getItemAtPosition(24)).getId());

        // the short last page ends the feed: pulling up again asks for no page twice
        list.setSelection(24);
        Lists.await(() -> list.getLastVisiblePosition() == 24);
        touch(pull, MotionEvent.ACTION_DOWN, 400);
        touch(pull, MotionEvent.ACTION_MOVE, 300);
        touch(pull, MotionEvent.ACTION_MOVE, 100);
        touch(pull, MotionEvent.ACTION_UP, 100);
        // A fixed wait gives any request the pull might start time to return, and idling the main
        // looper then runs what it posted. The count staying at 25 shows no page was requested.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, list.getCount());
    }
}
