/*
 * Shows the followed-user and followed-place list layouts inside a minimal Host activity, against
 * a server seeded with 25 dynamics by u2, all at place p1. show() makes a layout the Host's
 * content, starts its first load and waits for a row. The place test follows a row tap into
 * AddressDynamicListActivity. The last test checks that this screen's second page stays anchored
 * when a dynamic is added after the first page.
 */
package cn.ixvonex.moment.module.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.home.view.MyFocusAddressListLayout;
import cn.ixvonex.moment.module.home.view.MyFocusPersonListLayout;
import cn.ixvonex.moment.module.user.AddressDynamicListActivity;
import cn.ixvonex.moment.server.MomentServer;

/**
 * H29, H30: the followed users and places with their newest pictures. No screen hosts these two
 * lists, so each is shown here in a bare screen. J27: the dynamics at a place, as such a row opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFocusListsTest {
    private MomentServer server;

    /** A bare screen: the lists' rows need a BaseActivity. */
    public static class Host extends BaseActivity {
        /**
         * BaseActivity needs onClick; the Host reacts to no clicks of its own.
         */
        @Override
        public void onClick(View v) {
        }
    }

    @Before
    public void setUp() throws Exception {
        // u2 exists before its dynamics, so the user rows below can show its name.
        server = Lists.start();
        Lists.user(server, "u2", "小明");
        for (int i = 0; i < 25; i++) {
            // Third arguments descend from 100 to 76, so d0 has the largest and d24 the smallest;
            // poiuid ties each to place p1.
            Lists.dynamic(server, "d" + i, "u2", 100 - i, Lists.LAT, Lists.LNG, "故宫");
            Lists.set(server, "d" + i, "poiuid", "p1");
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView show(BaseListLayout<?> layout) throws Exception {
        ((Host) layout.getContext()).setContentView(layout);
        // Starts the first load before waiting for one row.
        layout.manuallyRefresh();
        return Lists.rows((Host) layout.getContext(), 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void followedUsersWithTheirPhotoCountAndNewestPictures() throws Exception {
        // u1 follows u2, the owner of all 25 dynamics.
        server.store.follows.put("u1", new HashSet<>(Collections.singleton("u2")));
        Host host = Robolectric.setupActivity(Host.class);
        View row = show(new MyFocusPersonListLayout(host)).getChildAt(0);
        assertEquals("小明", text(row, R.id.item_myfocus_person_name));
        // The count covers all 25, not just one page.
        assertEquals("发布照片：25", text(row, R.id.item_myfocus_person_photonum));
        assertEquals("1970-01-12", text(row, R.id.item_myfocus_person_date3));
    }

    @Test
    public void followedPlacesOpenTheirDynamics() throws Exception {
        // A followed place is a map holding a poiuid and a poiname, stored in u1's list; p1
        // matches every seeded dynamic.
        Map<String, String> place = new LinkedHashMap<>();
        place.put("poiuid", "p1");
        place.put("poiname", "故宫");
        server.store.places.put("u1", new ArrayList<>(Arrays.asList(place)));
        Host host = Robolectric.setupActivity(Host.class);
        View row = show(new MyFocusAddressListLayout(host)).getChildAt(0);
        assertEquals("故宫", text(row, R.id.item_myfocus_address_name));
        row.performClick();
        // The row opens the place's dynamics titled with its name, and the first page shows 20 of
        // the 25.
        AddressDynamicListActivity dynamics = Lists.opened(host);
        assertEquals("故宫", text(dynamics.getWindow().getDecorView(), R.id.title));
        Lists.rows(dynamics, 20);
    }

    @Test
    public void dynamicsAtAPlacePageAtTheTimeOfTheFirstPage() throws Exception {
        // Started directly with the poiuid and name extras the screen reads.
        Intent intent = new Intent(Lists.caller(), AddressDynamicListActivity.class).putExtra("poiuid", "p1").putExtra("name", "故宫");
        AddressDynamicListActivity screen = Robolectric.buildActivity(AddressDynamicListActivity.class, intent).setup().get();
        RecyclerView list = Lists.rows(screen, 20);
        assertEquals(20, list.getAdapter().getItemCount());
        // posted at the place after the first page: the next page must not shift onto it
        Thread.sleep(1100);
        // The time value here comes from the current second, unlike the small fixed values of d0
        // to d24.
        Lists.dynamic(server, "new", "u2", (int) (System.currentTimeMillis() / 1000 - 1000000), Lists.LAT, Lists.LNG, "故宫");
        Lists.set(server, "new", "poiuid", "p1");
        // Once the next page loads, all 25 originals are present and the 25th item is d24, so the
        // newcomer neither joined the list nor shifted the page.
        Lists.nextPage(list, 20);
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("d24", ((DynamicPicture) ((com.quametro.www.ptr.list.PtrListAdapter<?>) list.getAdapter()).getDataItem(24)).getId());
    }
}
