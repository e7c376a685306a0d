/*
 * Checks both place pickers by what they send back over RxBus: setUp records every RxEvent.Event
 * into posted and tearDown ends that subscription. setUp also gives AMapManager a device fix and a
 * reverse geocode with the single POI 断桥残雪. Each test opens a picker through Router from a bare
 * Activity and builds it from the intent Robolectric recorded. In the search picker the POI answer
 * is fed straight to the screen's onPoiSearchListener, and the test follows the flow from query
 * through result list to the posted event.
 */
package cn.ixvonex.moment.module.function.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.example.gaodesdk.AMapManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import rx.Subscription;

/**
 * Picking a place. AMap's search servers can't be had here: the POI search and the reverse geocode
 * of the map pin end in AMap's network error. The test hands the device's fix and its reverse
 * geocode to AMapManager, and a POI search answer to the screen's listener, as the SDK would.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectLocationTest {

    /**
     * Events land in the order posted; each test checks the first one its picker posted.
     */
    private final List<RxEvent.Event> posted = new ArrayList<>();
    private Subscription subscription;

    @Before
    public void setUp() {
        Location device = new Location("gps");
        device.setLatitude(30.2590);
        device.setLongitude(120.1485);
        AMapManager.getInstance().onLocationChanged(new AMapLocation(device));
        // Passed the same result code as the POI answer given in the first test.
        AMapManager.getInstance().onRegeocodeSearched(new RegeocodeResult(null, address(poi("断桥残雪"))), 1000);
        // RxBus is reached statically, so this subscription would outlive the test if tearDown did
        // not end it.
        subscription = RxBus.toObservable(RxEvent.Event.class).subscribe(posted::add);
    }

    @After
    public void tearDown() {
        subscription.unsubscribe();
    }

    @Test
    public void aPlaceFoundBySearchGoesBackToTheCaller_theMapPinNeedsAMapsGeocoder() {
        Activity ask = Robolectric.setupActivity(Activity.class);
        Router.selectLoc(ask);
        SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class,
                shadowOf(ask).getNextStartedActivity()).setup().get();
        // Lets the screen's delayed work on the main looper run before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("选取位置", ((TextView) select.findViewById(R.id.title)).getText().toString());
        // no address for the map pin here, so 确定 keeps the screen open
        select.findViewById(R.id.title_right).performClick();
        assertFalse(select.isFinishing());

        ((SearchView) select.findViewById(R.id.search_keyword)).setQuery("西湖", false);
        assertEquals(View.VISIBLE, select.findViewById(R.id.scrollview).getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.fragment).getVisibility());
        PoiItem found = poi("西湖文化广场");
        // The answer goes straight to the screen's own listener, standing in for the SDK's
        // callback.
        select.onPoiSearchListener.onPoiSearched(PoiResult.createPagedResult(null, null, null, null, 10, 1,
                new ArrayList<>(Collections.singletonList(found))), 1000);
        LinearLayout rows = (LinearLayout) select.findViewById(R.id.list);
        assertEquals(1, rows.getChildCount());
        assertEquals("西湖文化广场", ((TextView) rows.getChildAt(0).findViewById(R.id.loc_title)).getText().toString());

        // Picking a row posts LOCATION_POI carrying the very same PoiItem instance and closes the
        // picker.
        rows.getChildAt(0).performClick();
        assertTrue(posted.get(0) instanceof RxEvent.LOCATION_POI);
        assertSame(found, posted.get(0).data);
        assertTrue(select.isFinishing());
    }

    @Test
    public void theMapOnlyPickerPostsItsAddressAndCloses() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        Router.selectLocMap(caller);
        SelectLocationMapActivity select = Robolectric.buildActivity(SelectLocationMapActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // With only setUp's fix and geocode in place, 确定 here posts LOCATION_ADDRESS and finishes
        // the map-only picker.
        select.findViewById(R.id.title_right).performClick();
        assertTrue(posted.get(0) instanceof RxEvent.LOCATION_ADDRESS);
        assertTrue(select.isFinishing());
    }

    private static PoiItem poi(String title) {
        // The id only has to be a string; it uses the title's length, so 西湖文化广场 gets B0FFF6 and
        // equal-length titles share an id.
        PoiItem poi = new PoiItem("B0FFF" + title.length(), new LatLonPoint(30.2590, 120.1485), title, "杭州市西湖区");
        poi.setCityCode("0571");
        return poi;
    }

    private static RegeocodeAddress address(PoiItem poi) {
        RegeocodeAddress address = new RegeocodeAddress();
        // Wrapped in a new ArrayList so the address holds a mutable list.
        address.setPois(new ArrayList<>(Collections.singletonList(poi)));
        return address;
    }
}
