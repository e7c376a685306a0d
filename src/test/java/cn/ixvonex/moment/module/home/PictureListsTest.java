/*
 * Opens each picture list screen the way its caller does (a hot word tap, a cached reverse
 * geocode, a tag, a topic Intent, the newest and followed lists, nearby) and checks each with
 * pagesAndOpensTheDetail. setUp seeds 25 dynamics plus 'far', owned by u3 and one degree north, so
 * lists filtered by place, tag, topic, follow or distance count 25 and the unfiltered newest list
 * counts 26. The check reads the title, expects a first page of 20, taps the first row, reads the
 * recorded route, then pages to the total.
 */
package cn.ixvonex.moment.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.HotWord;
import cn.ixvonex.moment.module.home.view.DynamicSearchView;
import cn.ixvonex.moment.server.MomentServer;

/**
 * The picture lists (H22-H27), each opened as its caller opens it: it shows its pictures from the
 * server (25 at the fix, d0 the newest, and one 111 km away), pages, and a tap opens the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureListsTest {
    private MomentServer server;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        server = Lists.start();
        caller = Lists.caller();
        // 'far' is one degree of latitude (111 km) north of the rest, enough to leave it out of
        // every place-based list.
        Lists.dynamics(server, 25);
        Lists.dynamic(server, "far", "u3", 0, Lists.LAT + 1, Lists.LNG, "远处");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen shows the title and 20 rows; a tap on the first asks for its detail; scrolling loads the rest. */
    private void pagesAndOpensTheDetail(Activity screen, String title, int all, int tap, String key) throws Exception {
        assertEquals(title, ((TextView) screen.findViewById(R.id.title)).getText().toString());
        RecyclerView list = Lists.rows(screen, 20);
        assertEquals(20, list.getAdapter().getItemCount());
        // Routes are recorded from here on, so the first entry is the tap's.
        List<Uri> routes = Lists.routes();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(tap).performClick();
        // The tap routes to the detail screen by class name in type, with d0 under key, which
        // differs by list (param_id or param_extra).
        assertEquals("cn.ixvonex.moment.module.home.DynamicDetailActivity", routes.get(0).getQueryParameter("type"));
        assertEquals("d0", routes.get(0).getQueryParameter(key));
        // The second page brings the total to all, which is 26 only when 'far' belongs in the
        // list.
        Lists.nextPage(list, 20);
        assertEquals(all, list.getAdapter().getItemCount());
    }

    private void tag(String dynamicId, String id, String content, String type) {
        Lists.tag(server, dynamicId, id, content, type);
    }

    @Test
    public void hotWordListsThePicturesAtItsPlace() throws Exception {
        // The hot word carries a place name and the fix's coordinates, parsed from lenient JSON.
        HotWord word = Lists.GSON.fromJson("{poiname:'故宫',keyword:'故宫',latitude:'" + Lists.LAT + "',longitude:'"
                + Lists.LNG + "'}", HotWord.class);
        // The search view is built on caller, so the screen its hot word starts is recorded on
        // caller.
        DynamicSearchView search = new DynamicSearchView(caller);
        search.setHotWords(Collections.singletonList(word));
        search.findViewById(R.id.text_item).performClick();
        pagesAndOpensTheDetail(Lists.opened(caller), "故宫", 25, R.id.cover, "param_id");
    }

    @Test
    public void searchedPlaceListsThePicturesAroundItsFirstPoi() throws Exception {
        RegeocodeAddress address = new RegeocodeAddress();
        // One POI at the fix; the list is titled with its name.
        address.setPois(Collections.singletonList(new PoiItem("p1", new LatLonPoint(Lists.LAT, Lists.LNG), "故宫博物院", "")));
        // what a place row does once AMap's reverse geocode answers
        Router.setCache("key_address", address);
        Router.dynamicSearch(caller);
        pagesAndOpensTheDetail(Lists.opened(caller), "故宫博物院", 25, R.id.cover, "param_id");

        // An address with no POIs: the screen finishes itself right away.
        Router.setCache("key_address", new RegeocodeAddress());
        Router.dynamicSearch(caller);
        assertTrue(Lists.opened(caller).isFinishing());
    }

    @Test
    public void tagListsThePicturesWithTheTag() throws Exception {
        // All 25 get one tag text and 'far' gets another, so it is not listed.
        for (int i = 0; i < 25; i++) {
            tag("d" + i, "t" + i, "日落", "CUSTOMIZE");
        }
        tag("far", "t99", "日出", "CUSTOMIZE");
        Router.tagDynamic(caller, "日落");
        // Tag lists take the tap on the card container and pass d0 as param_extra.
        pagesAndOpensTheDetail(Lists.opened(caller), "日落", 25, R.id.item_story_detail_container, "param_extra");
    }

    @Test
    public void topicListsThePicturesOfTheTopic() throws Exception {
        // All 25 join topic th1; 'far' joins th2 and is not listed.
        for (int i = 0; i < 25; i++) {
            tag("d" + i, "th1", "春天", "THEMATIC");
        }
        tag("far", "th2", "秋天", "THEMATIC");
        // nothing in the program starts it; its extras are these
        Intent intent = new Intent(caller, TopicsDynamicListActivity.class).putExtra("thematicid", "th1").putExtra("title", "春天");
        pagesAndOpensTheDetail(Robolectric.buildActivity(TopicsDynamicListActivity.class, intent).setup().get(),
                "春天", 25, R.id.cover, "param_id");
    }

    @Test
    public void newestListsAllPicturesAndFollowedThoseOfTheFollowedUsers() throws Exception {
        // 0 opens the list titled "最新", and 1 the one titled "我关注".
        Router.dynamicList(caller, 0);
        // Newest includes 'far': 26.
        pagesAndOpensTheDetail(Lists.opened(caller), "最新", 26, R.id.cover, "param_id");

        // With u1 following u2, the followed list counts 25 and leaves out 'far', whose owner u3
        // is not followed.
        server.store.follows.put("u1", new HashSet<>(Collections.singleton("u2")));
        Router.dynamicList(caller, 1);
        pagesAndOpensTheDetail(Lists.opened(caller), "我关注", 25, R.id.cover, "param_id");
    }

    @Test
    public void nearbyListsThePicturesCloseToTheDevice() throws Exception {
        Router.dynamicListNearby(caller);
        // Nearby counts 25, because 'far' is outside the range around the device.
        pagesAndOpensTheDetail(Lists.opened(caller), "附近", 25, R.id.cover, "param_id");
    }
}
