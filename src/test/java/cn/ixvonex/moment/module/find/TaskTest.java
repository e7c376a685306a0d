/*
 * Drives the task screens under Robolectric against an in-process MomentServer that the app's own
 * API client talks to. setUp starts the server, points API at it, seeds users u1 and u2, logs in
 * u2 and hands a device fix to AMapManager. Tests add tasks, submitted dynamics and rewards
 * straight into server.store through task, submitted and reward. They then open the detail dialog
 * through show, or a list screen or layout, and poll with AppTesting.waitFor until the
 * asynchronous answers reach the views. Checks read text through text(), which gives null for
 * absent or empty views, and some tests also inspect the store afterwards.
 */
package cn.ixvonex.moment.module.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.example.gaodesdk.AMapManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.ixvonex.moment.AppTesting;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.TaskDetail;
import cn.ixvonex.moment.module.camera.CameraActivity;
import cn.ixvonex.moment.module.find.view.PostedTaskListLayout;
import cn.ixvonex.moment.module.find.view.TaskDetailDialog;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.DynamicDetailActivity;
import cn.ixvonex.moment.server.MomentServer;

/** Tasks: the detail and its claim, the photos submitted to a task, the task lists and deleting a posted task. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Gson's fromJson(String) reads leniently, so the helpers' single-quoted JSON with bare keys
     * parses.
     */
    private static final Gson GSON = new Gson();
    /**
     * JUnit makes a new instance per test, so each test gets its own server and store, stopped in
     * tearDown.
     */
    private final MomentServer server = new MomentServer();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A plain screen, as the app's own screens are. */
    public static class Host extends BaseActivity {
    }

    @Before
    public void setUp() throws Exception {
        server.startForApp();
        // The screens' requests go out through the API client set up here, after the server is
        // running.
        API.init(new APICallbackImpl(app));
        AppTesting.user(server, "u1", "Ada");
        AppTesting.user(server, "u2", "Bob");
        // Logged in as u2, so tasks with userid u2 count as the user's own and u1's tasks are
        // claimable.
        UserSession.login(server.store.users.get("u2"));
        Location device = new Location("gps");
        device.setLatitude(30.2591); // beside the seeded task t1
        device.setLongitude(120.1486);
        // Handed to AMapManager as the SDK's location callback would; the 300 m rule in the claim
        // test is measured from this point.
        AMapManager.getInstance().onLocationChanged(new AMapLocation(device));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTaskPushShowsTheTask_andClaimingStartsTheCameraWithIt() throws Exception {
        // A bare Activity is enough, since show only needs its FragmentManager.
        Activity main = Robolectric.setupActivity(Activity.class);
        View dialog = show(main, "t1");
        // The dialog fills in only after the server answers, so the name is polled before the
        // other fields are read.
        AppTesting.waitFor(() -> "西湖日落".equals(text(dialog, R.id.taskname)));
        assertEquals("这一刻", text(dialog, R.id.username));
        assertEquals("￥100.00元", text(dialog, R.id.zonge));
        assertEquals("￥87.50元", text(dialog, R.id.redpackage_surplus));
        assertEquals("10.00", text(dialog, R.id.redpackage_amount));
        assertEquals("领取任务", text(dialog, R.id.state));

        // The claim button starts CameraActivity instead of claiming at once, passing the task's
        // id and label as extras.
        dialog.findViewById(R.id.state).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("t1", camera.getStringExtra("taskid"));
        assertEquals("西湖日落", camera.getStringExtra("tasklabel"));
    }

    @Test
    public void theClaimChecksTodaysClaim_thenOwnTask_then300m_andEndedTasks() throws Exception {
        // An own task at the device's spot with a photo from u2 today: it expects the
        // today's-claim text, so that check runs before the own-task one.
        task("mine-claimed", "u2", "RELEASED", 30.2591, 120.1486);
        submitted("mine-claimed", "p1", "u2");
        // About 4.5 km north (0.0409° × ~111 km), yet it expects the own-task text, so ownership
        // is checked before distance.
        task("mine", "u2", "INPROCESS", 30.3000, 120.1486);
        // 0.0039° north of the device, about 434 m, just past the 300 m limit.
        task("far", "u1", "RELEASED", 30.2630, 120.1486);
        Activity main = Robolectric.setupActivity(Activity.class);
        // Each pair is a task id and the text the claim button must show for it.
        String[][] cases = {{"mine-claimed", "今日已领取"}, {"mine", "不能领取自己的任务"},
                {"far", "需在300m范围内领取"}, {"t2", "已结束"}};
        for (String[] c : cases) {
            View dialog = show(main, c[0]);
            AppTesting.waitFor(() -> c[1].equals(text(dialog, R.id.state)));
            // In every refused case the button is also disabled.
            assertTrue(!dialog.findViewById(R.id.state).isEnabled());
        }
    }

    @Test
    public void aTasksPhotosShowTheMostRewardedFirst() throws Exception {
        // Four photos on t1, all by u1; the rewards below rank them p3 (3), p2 (2), p4 (1), with
        // p1 at nothing.
        for (String id : new String[]{"p1", "p2", "p3", "p4"}) {
            submitted("t1", id, "u1");
        }
        reward("p3", "3");
        reward("p2", "2");
        reward("p4", "1");
        Activity main = Robolectric.setupActivity(Activity.class);
        View dialog = show(main, "t1");
        // Any name at all means the detail has loaded and its photos button can be used.
        AppTesting.waitFor(() -> text(dialog, R.id.taskname) != null);
        dialog.findViewById(R.id.check).performClick();
        // Robolectric records the started intent without starting it, so the photo list is built
        // from that intent.
        Activity photos = Robolectric.buildActivity(TaskDynamicListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // The third header slot gets p4's 1.00, and the grid's cell shows p1's 0.00.
        AppTesting.waitFor(() -> "1.00元".equals(text(photos.getWindow().getDecorView(), R.id.header_dynamic_hot_amount3)));
        assertEquals("任务动态", text(photos.getWindow().getDecorView(), R.id.title));
        assertEquals("3.00元", text(photos.getWindow().getDecorView(), R.id.header_dynamic_hot_amount1));
        assertEquals("0.00元", text(photos.getWindow().getDecorView(), R.id.item_dynamic_hot_amount));
        // the header holds the first three, so the grid has one cell for the fourth and none blank
        assertEquals(2, ((RecyclerView) photos.findViewById(R.id.recyclerView)).getChildCount());
        // Slot 1 holds the most rewarded photo, p3, whose id travels as param_id in the detail
        // intent's data URI.
        photos.findViewById(R.id.header_dynamic_hot_layout1).performClick();
        Intent detail = shadowOf(photos).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p3", detail.getData().getQueryParameter("param_id"));
    }

    @Test
    public void theTasksOfAMapArea_aRowOpensTheTask() throws Exception {
        // Lists the tasks of one city; the wait below requires exactly one row, t1.
        Intent area = new Intent(app, MapTaskListActivity.class).putExtra("type", "city").putExtra("typevalue", "杭州市");
        BaseActivity list = Robolectric.buildActivity(MapTaskListActivity.class, area).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        AppTesting.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("西湖日落", text(rows.getChildAt(0), R.id.item_posted_task_name));

        rows.getChildAt(0).performClick();
        // Runs the pending fragment transaction so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment detail = (DialogFragment) list.getFragmentManager().findFragmentByTag("TaskDetailDialog");
        AppTesting.waitFor(() -> "西湖日落".equals(text(detail.getView(), R.id.taskname)));
    }

    @Test
    public void myPostedTasks_deletingShowsTheServersRefusals() throws Exception {
        // This task has a submission from u1, so the server refuses its deletion as joined.
        task("joined", "u2", "INPROCESS", 30.2591, 120.1486);
        submitted("joined", "p1", "u1");
        task("expired", "u2", "RELEASED", 30.2591, 120.1486);
        // taskendtime is in epoch seconds; the helper sets now plus one day, so this overwrite
        // puts it long in the past.
        server.store.tasks.get("expired").setTaskendtime("1500000000");
        task("free", "u2", "RELEASED", 30.2591, 120.1486);
        BaseActivity host = Robolectric.setupActivity(Host.class);
        PostedTaskListLayout posted = new PostedTaskListLayout(host);
        // Chooses the posted list before manuallyRefresh loads it; myJoinedTasks uses isJoined the
        // same way.
        posted.isPosted();
        host.setContentView(posted);
        posted.manuallyRefresh();
        RecyclerView rows = (RecyclerView) posted.findViewById(R.id.recyclerView);
        // Only u2's three tasks show: joined, expired and free.
        AppTesting.waitFor(() -> rows.getChildCount() == 3);

        // Toasts are keyed by the row's task name, so the checks hold whatever order the rows come
        // in.
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            String name = text(rows.getChildAt(i), R.id.item_posted_task_name);
            // Cleared so the wait below can only be met by this row's toast.
            ShadowToast.reset();
            longPress(rows.getChildAt(i));
            clickOnDialog("删除");
            // getTextOfLatestToast is null before any toast; String.valueOf turns that into "null"
            // so contains does not throw.
            AppTesting.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("删除"));
            shown.put(name, ShadowToast.getTextOfLatestToast());
        }
        assertEquals("任务已有人参与，不能删除", shown.get("joined"));
        assertEquals("任务已过期，不能删除", shown.get("expired"));
        assertEquals("删除成功", shown.get("free"));
        // Only free was deleted; the refused tasks stay in the store beside t1 and t2.
        assertEquals(Arrays.asList("t1", "t2", "joined", "expired"), new ArrayList<>(server.store.tasks.keySet()));
        // a long press only asks to delete; it does not open the task too
        assertNull(host.getFragmentManager().findFragmentByTag("TaskDetailDialog"));
    }

    @Test
    public void myJoinedTasks() throws Exception {
        task("joined", "u1", "INPROCESS", 30.2591, 120.1486);
        submitted("joined", "p1", "u2");
        BaseActivity host = Robolectric.setupActivity(Host.class);
        PostedTaskListLayout joined = new PostedTaskListLayout(host);
        joined.isJoined();
        host.setContentView(joined);
        joined.manuallyRefresh();
        RecyclerView rows = (RecyclerView) joined.findViewById(R.id.recyclerView);
        AppTesting.waitFor(() -> rows.getChildCount() == 1);
        assertEquals("joined", text(rows.getChildAt(0), R.id.item_posted_task_name));
    }

    /** Shows the task as MainActivity does for a push or a link. */
    private static View show(Activity activity, String taskid) {
        // getInstance takes only the task id; the dialog loads the rest itself.
        TaskDetailDialog dialog = TaskDetailDialog.getInstance(taskid);
        dialog.setFlag(true);
        dialog.show(activity.getFragmentManager(), taskid);
        // Without idling, the show transaction has not run and getView would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    /** A task as the server side creates it; its label is its id. */
    private void task(String id, String publisher, String state, double lat, double lng) {
        // The label equals the id so rows can be matched by id; every task is in 杭州市 and, unless
        // overwritten, ends one day from now.
        server.store.tasks.put(id, GSON.fromJson("{id:'" + id + "',tasklabel:'" + id + "',userid:'" + publisher + "',state:'"
                + state + "',tasktotal:'10',consumed:'0',dailyamount:'1',dailyneednum:'2',city:'杭州市',latitude:'" + lat
                + "',longitude:'" + lng + "',picList:[],taskendtime:'" + (System.currentTimeMillis() / 1000 + 86400) + "'}",
                TaskDetail.class));
    }

    /** A dynamic submitted to a task now, as insertDynamic stores it. */
    private void submitted(String taskid, String id, String owner) {
        // uploadtime is now in seconds, so a submission made here counts as today's, which the
        // claim test relies on.
        server.store.dynamics.put(id, GSON.fromJson("{id:'" + id + "',userid:'" + owner + "',uploadtime:'"
                + System.currentTimeMillis() / 1000 + "',dynamictype:'PIC',picList:[{url:'dynamic/" + id + ".jpg'}]}", DynamicPicture.class));
        // The dynamic's link to its task is kept apart from the parsed model, in dynamicFields.
        server.store.dynamicFields.put(id, java.util.Collections.singletonMap("taskid", taskid));
    }

    private void reward(String dynamicId, String amount) {
        Map<String, Object> reward = new HashMap<>();
        reward.put("userid", "u2");
        reward.put("amount", amount);
        // computeIfAbsent lets a dynamic gather several rewards, each recorded as given by u2.
        server.store.rewards.computeIfAbsent(dynamicId, k -> new ArrayList<>()).add(reward);
    }

    private static String text(View root, int id) {
        View view = root == null ? null : root.findViewById(id);
        // Returns null for a null root, a missing id, a view that is not a TextView or empty text,
        // so waits can compare against a literal without a null check.
        return view instanceof TextView && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText().toString() : null;
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    private static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // One second passes the long-press timeout, 500 ms on stock Android, so the long press
        // fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The lift keeps the down event's time as its downTime, so the two events form one
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickOnDialog(String text) {
        // The latest dialog is the one the long press opened; its button is found by its label.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text matches, or null if none
     * does.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The loop test is false for views that are not ViewGroups, so the search stops at leaves.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
