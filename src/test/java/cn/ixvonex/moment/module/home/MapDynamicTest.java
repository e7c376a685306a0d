/*
 * Drives the picture map screens under Robolectric against a local MomentServer. Each test seeds
 * dynamics straight into the server's store, opens a screen through Router, then taps map markers
 * by projecting a latitude/longitude to a screen point and firing a touch there. Screens are
 * chained by the Intents recorded on the calling activity's shadow, which next and tapMarker turn
 * into built, set-up activities. setUp prepares the server, API client, session and device fix in
 * that order, and tearDown stops the server after each test.
 */
package cn.ixvonex.moment.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.example.gaodesdk.AMapManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.ixvonex.moment.AppTesting;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.server.MomentServer;

/** The picture maps: around me, around a dynamic, a user's footprint, and the pictures of a cluster. */
@RunWith(RobolectricTestRunner.class)
public class MapDynamicTest {

    /**
     * One Gson for every test: dynamic() parses with it, and the 'far' copy is serialized and
     * parsed back through it.
     */
    private static final Gson GSON = new Gson();
    /**
     * A server per test instance, so no test sees another's store; started in setUp, stopped in
     * tearDown.
     */
    private final MomentServer server = new MomentServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server runs before API.init and before any user is seeded, since AppTesting.user
        // writes into this server's store.
        server.startForApp();
        API.init(new APICallbackImpl(app));
        // u1 and u2 both exist so seeded dynamics can belong to either; the session user is read
        // back from the store, so it is the entry the server holds.
        AppTesting.user(server, "u1", "Ada");
        AppTesting.user(server, "u2", "Bob");
        UserSession.login(server.store.users.get("u2"));
        // A device fix 0.0001 degrees from d1 in both directions, delivered through AMapManager's
        // location callback so map screens that read the current fix have one.
        Location device = new Location("gps");
        device.setLatitude(30.2590);
        device.setLongitude(120.1485);
        AMapManager.getInstance().onLocationChanged(new AMapLocation(device));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The "around me" map groups nearby pictures into a cluster, and tapping its marker opens a
     * list of just that cluster.
     */
    @Test
    public void thePictureMapShowsTheClusterAroundMe_andItsMarkerOpensItsPictures() throws Exception {
        // d1 and d2 sit within 0.0002 degrees of each other and of the device, on one street, so
        // they form one cluster; d3 is about a degree north and 1.3 degrees east and must stay out
        // of it.
        dynamic("d1", "u1", 30.2591, 120.1486, "北山街");
        dynamic("d2", "u2", 30.2592, 120.1484, "北山街");
        dynamic("d3", "u1", 31.2400, 121.4900, "中山东一路");
        // A plain Activity as the caller: its shadow records the Intent Router starts, which next
        // then builds.
        Activity home = Robolectric.setupActivity(Activity.class);
        // The screen is named by class; the final flag is passed as given.
        Router.pageLocal(home, "cn.ixvonex.moment.module.home.MapDynamicPictureActivity", true);
        Activity map = next(home, MapDynamicPictureActivity.class);

        // the cluster's marker stands at its newest picture
        MapDynamicListActivity pictures = tapMarker(map, 30.2592, 120.1484, MapDynamicListActivity.class);
        // The list takes its title from the cluster's street, which d1 and d2 share.
        assertEquals("北山街", ((TextView) pictures.findViewById(R.id.title)).getText().toString());
        RecyclerView list = (RecyclerView) pictures.findViewById(R.id.recyclerView);
        // Rows arrive from the server asynchronously, so the test waits until both cluster members
        // are in; a count of 2 also shows d3 was left out.
        AppTesting.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The row title is the city followed by the poiname, both as seeded, here for d2.
        assertEquals("杭州市断桥d2", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // The map's close button finishes the map screen itself.
        map.findViewById(R.id.close).performClick();
        assertTrue(map.isFinishing());
    }

    /**
     * From a dynamic's detail, the location row opens a map centred on it; that map's cluster
     * lists only dynamics of the same region, 20 per page.
     */
    @Test
    public void aDynamicsPlaceFromItsDetail_andItsClusterListsOnlyItsRegionPaged() throws Exception {
        // d1 stands apart; d2 to d25 are 24 dynamics at one point on another street, more than one
        // page of 20.
        dynamic("d1", "u1", 30.2600, 120.1500, "北山街");
        for (int i = 2; i <= 25; i++) {
            dynamic("d" + i, "u1", 30.2591, 120.1486, "南山路");
        }
        // 'far' is a deep copy of d2 made through JSON with the province text replaced, so it
        // shares d2's point and street but not its region; a final count of 24 proves it is
        // excluded.
        server.store.dynamics.put("far", GSON.fromJson(GSON.toJson(server.store.dynamics.get("d2"))
                .replace("浙江省", "上海市"), DynamicPicture.class));
        Activity list = Robolectric.setupActivity(Activity.class);
        // Opens d1's detail; the detail screen's location row is what leads to the place map.
        Router.dynamicDetail(list, "d1");
        Activity detail = next(list, DynamicDetailActivity.class);
        // The detail fills in after its request returns, and the location row is not found until
        // then.
        AppTesting.waitFor(() -> detail.findViewById(R.id.item_dynamic_loc) != null);
        detail.findViewById(R.id.item_dynamic_loc).performClick();
        Activity place = next(detail, MapDynamicActivity.class);

        // The place map's title is d1's poiname, "断桥" + "d1".
        assertEquals("断桥d1", ((TextView) place.findViewById(R.id.title)).getText().toString());
        // The camera must centre on d1 (latitude 30.2600, to 1e-4) at zoom 16.
        AMap aMap = ((MapView) place.findViewById(R.id.map)).getMap();
        assertEquals(30.2600, aMap.getCameraPosition().target.latitude, 1e-4);
        assertEquals(16, aMap.getCameraPosition().zoom, 1e-3);

        // Tapping the point shared by d2 to d25 opens their cluster, titled with their street.
        MapDynamicListActivity pictures = tapMarker(place, 30.2591, 120.1486, MapDynamicListActivity.class);
        assertEquals("南山路", ((TextView) pictures.findViewById(R.id.title)).getText().toString());
        RecyclerView cards = (RecyclerView) pictures.findViewById(R.id.recyclerView);
        // First page: 20 of the 24.
        AppTesting.waitFor(() -> cards.getAdapter().getItemCount() == 20);
        cards.scrollBy(0, 100000);
        // Scrolling far past the end asks for the next page, which adds the last 4 to make 24,
        // with 'far' never among them.
        AppTesting.waitFor(() -> cards.getAdapter().getItemCount() == 24);
    }

    /**
     * A user's footprint map shows markers only for that user's own pictures.
     */
    @Test
    public void aUsersFootprintShowsOnlyHisPictures() throws Exception {
        // d1 belongs to u1 and d2 to u2, about 0.0016 degrees apart in each direction, so a tap on
        // one point does not hit the other.
        dynamic("d1", "u1", 30.2591, 120.1486, "北山街");
        dynamic("d2", "u2", 30.2575, 120.1470, "南山路");
        Activity homepage = Robolectric.setupActivity(Activity.class);
        // The footprint is u1's, so only d1 should be marked.
        Router.userFootprint(homepage, "u1");
        Activity footprint = next(homepage, cn.ixvonex.moment.module.user.UserFootprintActivity.class);
        assertEquals("TA的足迹", ((TextView) footprint.findViewById(R.id.title)).getText().toString());

        // u1's own point opens a picture list.
        tapMarker(footprint, 30.2591, 120.1486, MapDynamicListActivity.class);
        // Calls tap directly because tapMarker would keep waiting for an Intent; null means u2's
        // point carries no marker here.
        assertEquals(null, tap(footprint, 30.2575, 120.1470));
    }

    /** A dynamic as submitDynamic stores it. */
    private void dynamic(String id, String owner, double lat, double lng, String street) {
        // Gson's lenient reader accepts the single-quoted keys and values; numbers go in as
        // strings, with coordinates from Double.toString, so 30.2591 becomes '30.2591'. Each
        // dynamic gets one 400x300 picture at dynamic/<id>.jpg, poiname "断桥" + id, and the same
        // upload time, province, city and district.
        server.store.dynamics.put(id, GSON.fromJson("{id:'" + id + "',userid:'" + owner + "',uploadtime:'1500000000',"
                + "dynamictype:'PIC',province:'浙江省',city:'杭州市',district:'西湖区',street:'" + street + "',poiname:'断桥"
                + id + "',longitude:'" + lng + "',latitude:'" + lat + "',picList:[{url:'dynamic/" + id + ".jpg',width:'400',"
                + "height:'300'}]}", DynamicPicture.class));
    }

    /** Taps the map where a marker stands, once the markers are drawn, and opens what the tap starts. */
    private static <T extends Activity> T tapMarker(Activity map, double lat, double lng, Class<T> type) throws Exception {
        // A one-slot array lets the lambda keep the Intent it got.
        Intent[] started = new Intent[1];
        // The whole tap is retried until it starts something, since a tap before the markers exist
        // starts nothing.
        AppTesting.waitFor(() -> (started[0] = tap(map, lat, lng)) != null);
        // Builds and sets up the started screen from that Intent, as the system would when the app
        // starts it.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /**
     * Taps the map at a coordinate and returns the Intent that the tap started, or null when it
     * started none.
     */
    private static Intent tap(Activity activity, double lat, double lng) {
        MapView map = (MapView) activity.findViewById(R.id.map);
        // Projects the coordinate to MapView pixels using the map's current camera, so the result
        // depends on where the camera is at that moment.
        Point point = map.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at one spot, 50 ms apart, read as a tap; both are aimed 5 pixels above
        // the projected point.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y - 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y - 5, 0));
        // Runs the main looper for 500 ms so the click handler and any startActivity it makes
        // finish before the shadow is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Reading the next started Intent also removes it, so a later call only sees Intents
        // started after this one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the screen that the caller started most recently, consuming that Intent from the
     * caller's shadow.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The caller must have started something just before; otherwise buildActivity gets a null
        // Intent.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
