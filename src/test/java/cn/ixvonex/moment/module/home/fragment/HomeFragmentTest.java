/*
 * Tests MainActivity's home screen against a seeded MomentServer that is started before each test
 * and stopped after it. The first test waits for six sections and two banners, checks each
 * section's first row, and toggles following on the first recommended user while reading the
 * server's follows set. The second records router URIs to see where each banner tap leads. The
 * third taps the quick entries, the video entry and the search hint, then the camera button with
 * its permission round trip. The helpers idle the main looper and read text by view id.
 */
package cn.ixvonex.moment.module.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ixvonex.moment.AppTesting;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.Contants;
import cn.ixvonex.moment.module.home.MainActivity;
import cn.ixvonex.moment.module.home.StoryDetailActivityToo;
import cn.ixvonex.moment.module.home.view.AdGallery;
import cn.ixvonex.moment.server.MomentServer;

/** The home page: its banners and sections from the server, the banner taps and the quick entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MomentServer server;

    @Before
    public void setUp() throws Exception {
        // The seeded data supplies the banners, sections, stories and users that the assertions
        // name.
        server = AppTesting.startServer().seed();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theHomePageShowsTheServersSectionsAndFollowingARecommendedUserTogglesHisButton() throws Exception {
        AppTesting.login(server, "u1", "Ada");
        // u1 already follows u102 before launch, which is why the second recommended user starts
        // as 已关注.
        server.store.follows.put("u1", new LinkedHashSet<>(Collections.singletonList("u102")));
        MainActivity activity = AppTesting.launch().get();
        ViewGroup content = activity.findViewById(R.id.home_content);
        AdGallery banners = activity.findViewById(R.id.home_banner);
        // The sections and the banners arrive from separate requests, so the wait covers both
        // counts together.
        AppTesting.waitFor(() -> content.getChildCount() == 6 && banners.getCount() == 2);
        assertEquals(2, banners.getCount());
        assertEquals(Arrays.asList("城市故事", "我关注的", "推荐图片", "推荐用户", "热门故事", "最新故事"), titles(content));
        assertEquals("北京", text(list(content, 0).getChildAt(0), R.id.item_home_city_story_title_zh));
        // Only one dynamic belongs to a user u1 follows, so this section holds a single item.
        assertEquals(1, list(content, 1).getAdapter().getItemCount()); // the one of the followed user
        assertEquals("北京市", text(list(content, 1).getChildAt(0), R.id.item_home_dynamic_recommend_address));
        assertEquals(2, list(content, 2).getAdapter().getItemCount());
        assertEquals("海边的夏天", text(list(content, 4).getChildAt(0), R.id.item_home_story_new_title_zh));
        assertEquals("猫咪日常", text(list(content, 5).getChildAt(0), R.id.item_home_story_new_title_zh));

        RecyclerView users = list(content, 3);
        assertEquals("林夏", text(users.getChildAt(0), R.id.item_recommend_user_name));
        assertEquals("关注", text(users.getChildAt(0), R.id.item_recommend_user_focus));
        assertEquals("已关注", text(users.getChildAt(1), R.id.item_recommend_user_focus));
        View row = users.getChildAt(0);
        row.findViewById(R.id.item_recommend_user_focus).performClick();
        // The button text changes on the tap itself, before the server has answered.
        assertEquals("已关注", text(row, R.id.item_recommend_user_focus)); // at once
        // A new view at position 0 shows the row was rebound from the server's reply. Only after
        // that is the follow checked in the store.
        AppTesting.waitFor(() -> users.getLayoutManager().findViewByPosition(0) != row); // redrawn on the answer
        assertTrue(server.store.follows.get("u1").contains("u101"));
        View followed = users.getLayoutManager().findViewByPosition(0);
        assertEquals("已关注", text(followed, R.id.item_recommend_user_focus));

        // A second tap on the rebound row unfollows u101, and the next rebind shows 关注 again.
        followed.findViewById(R.id.item_recommend_user_focus).performClick();
        AppTesting.waitFor(() -> users.getLayoutManager().findViewByPosition(0) != followed);
        assertFalse(server.store.follows.get("u1").contains("u101"));
        assertEquals("关注", text(users.getLayoutManager().findViewByPosition(0), R.id.item_recommend_user_focus));
    }

    @Test
    public void aBannerTapOpensItsStoryListOrItsWebPage() throws Exception {
        // Collects, in order, the URIs Router opens from this point on.
        List<Uri> routes = AppTesting.routes();
        MainActivity activity = AppTesting.launch().get();
        AdGallery banners = activity.findViewById(R.id.home_banner);
        AppTesting.waitFor(() -> banners.getCount() == 2);
        // Banner 0 opens a story list and banner 1 a web page, so the two taps fill routes 0 and 1
        // in that order.
        banners.performItemClick(banners.getSelectedView(), 0, 0);
        banners.performItemClick(null, 1, 1);
        assertEquals("cn.ixvonex.moment.module.home.StoryDetailActivity", AppTesting.target(routes.get(0)));
        assertEquals("s1", routes.get(0).getQueryParameter("param_id"));
        assertEquals("story", routes.get(0).getQueryParameter("param_type"));
        assertEquals("cn.ixvonex.moment.module.home.WebActivity", AppTesting.target(routes.get(1)));
        assertEquals("http://www.example.com/", routes.get(1).getQueryParameter("param_url"));
    }

    @Test
    public void theQuickEntriesOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTesting.login(server, "u1", "Ada");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // answered at an earlier start
        List<Uri> routes = AppTesting.routes();
        MainActivity activity = AppTesting.launch().get();
        activity.findViewById(R.id.home_nearby).performClick();
        activity.findViewById(R.id.home_new).performClick();
        activity.findViewById(R.id.btn_map).performClick();
        assertEquals("NEARBY", routes.get(0).getQueryParameter("param_id"));
        assertEquals("NEWDYNAMIC", routes.get(1).getQueryParameter("param_id"));
        assertEquals("moudle", routes.get(1).getQueryParameter("param_type"));
        assertEquals("cn.ixvonex.moment.module.home.MapDynamicPictureActivity", AppTesting.target(routes.get(2)));
        assertEquals("true", routes.get(2).getQueryParameter("login"));

        activity.findViewById(R.id.home_video).performClick();
        Intent started;
        // Started intents are drained until one names an explicit component; intents without a
        // component are skipped.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started.getComponent() == null);
        assertEquals(StoryDetailActivityToo.class.getName(), started.getComponent().getClassName());

        activity.findViewById(R.id.search_hint).performClick();
        // Tapping the search hint shows the search panel and hides the floating camera button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dynamic_search).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_float_button).getVisibility());

        // the camera asks for its permissions; the answer comes to the activity, which hands it on
        activity.findViewById(R.id.home_float_button).performClick();
        // The camera tap routes nothing while its permission request is pending, so only the three
        // earlier entries are recorded.
        assertEquals(3, routes.size());
        shadowOf(app).grantPermissions(Contants.PERMISSIONS_VIDEO);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted. The activity hands the result on, and the camera
        // becomes the fourth route.
        activity.onRequestPermissionsResult(Contants.REQUEST_PERMISSION_CODE, Contants.PERMISSIONS_VIDEO,
                new int[Contants.PERMISSIONS_VIDEO.length]);
        assertEquals("cn.ixvonex.moment.module.camera.CameraActivity", AppTesting.target(routes.get(3)));
    }

    /**
     * Reads each section's title view in child order, giving one title per section.
     */
    private static List<String> titles(ViewGroup content) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            titles.add(text(content.getChildAt(i), R.id.item_home_title));
        }
        return titles;
    }

    /**
     * Idles the main looper first, so pending adapter and layout work has run before the section's
     * RecyclerView is looked up.
     */
    private static RecyclerView list(ViewGroup content, int section) {
        shadowOf(Looper.getMainLooper()).idle();
        return content.getChildAt(section).findViewById(R.id.item_home_recyclerview);
    }

    /**
     * Returns null for a missing row, so an assertion on an absent row fails on its value instead
     * of throwing.
     */
    private static String text(View view, int id) {
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }
}
