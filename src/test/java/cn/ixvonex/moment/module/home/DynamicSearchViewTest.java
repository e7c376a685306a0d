package cn.ixvonex.moment.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.gaodesdk.AMapManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.module.home.view.DynamicSearchView;
import cn.ixvonex.moment.server.MomentServer;

/**
 * Search from home (H11): a keyword shows the matching users, stories and tags with the keyword
 * highlighted and 更多 past three; no match shows the not-found line. The place rows need AMap's
 * servers: here its POI search fails, so the place section shows its not-found line.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicSearchViewTest {
    /**
     * Each test gets its own server from setUp, and tearDown stops that same instance.
     */
    private MomentServer server;

    @Before
    public void setUp() throws Exception {
        // This must run before the view is built, because it initialises API, logs u1 in and gives
        // AMapManager a device fix.
        server = Lists.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The user section is checked first for the hit case and then for the miss case; the place and
     * cancel checks only need the first keyword.
     */
    @Test
    public void searchShowsUsersStoriesAndTagsOrNotFound() throws Exception {
        // Four matching users (小明u2 to 小明u5) are one more than the three rows the section shows,
        // which is what makes the user 更多 link visible.
        for (String id : new String[]{"u2", "u3", "u4", "u5"}) {
            Lists.user(server, id, "小明" + id);
        }
        // A non-matching user, so the keyword matches four users and not five.
        Lists.user(server, "u6", "小红");
        // A single story whose title contains the keyword, so its section gets one row and its 更多
        // stays GONE.
        server.store.stories.put("s1", new Story("0", "0", "0", "0", "u2", "s1", "", "1", "小明的旅行", "1", "3", "0", "0", null, "1"));
        Lists.dynamic(server, "d1", "u2", 1, Lists.LAT, Lists.LNG, "故宫");
        // The tag on d1 contains the keyword, so the tag section's first row shows it.
        Lists.tag(server, "d1", "t1", "小明同学", "CUSTOMIZE");
        // the reverse geocode of the fix, which AMap's servers would give (the search takes its city)
        RegeocodeAddress here = new RegeocodeAddress();
        PoiItem poi = new PoiItem("p0", new LatLonPoint(Lists.LAT, Lists.LNG), "天安门", "");
        poi.setCityCode("010");
        here.setPois(Collections.singletonList(poi));
        // The geocode callback is fed directly because no AMap server answers here; the POI's city
        // code is what the place search reads.
        AMapManager.getInstance().onRegeocodeSearched(new RegeocodeResult(null, here), 1000);

        Activity home = Lists.caller();
        RelativeLayout parent = new RelativeLayout(home);
        View fab = new View(home);
        fab.setId(R.id.home_float_button);
        // It starts GONE so that the cancel check at the end shows it was made visible again.
        fab.setVisibility(View.GONE);
        final DynamicSearchView search = new DynamicSearchView(home);
        parent.addView(fab);
        parent.addView(search);
        home.setContentView(parent);

        submit(search, "小明");
        final LinearLayout users = search.findViewById(R.id.item_search_result_user_container);
        // Up to about 10 s of main-looper idling for the server round trip; three rows means the
        // list was capped even though four users match.
        Lists.await(() -> users.getChildCount() == 3);
        TextView name = users.getChildAt(0).findViewById(R.id.item_search_result_name);
        assertTrue(name.getText().toString().startsWith("小明"));
        // The keyword is two characters, so exactly one colour span over positions 0 to 2 shows
        // the match was highlighted.
        assertEquals(1, ((Spanned) name.getText()).getSpans(0, 2, ForegroundColorSpan.class).length);
        assertEquals(View.VISIBLE, search.findViewById(R.id.item_search_result_user_more).getVisibility());
        LinearLayout stories = search.findViewById(R.id.item_search_result_story_container);
        assertEquals("小明的旅行", text(stories, R.id.item_search_result_name));
        assertEquals(View.GONE, search.findViewById(R.id.item_search_result_story_more).getVisibility());
        assertEquals("小明同学", text(search.findViewById(R.id.item_search_result_tag_container), R.id.item_search_result_extra_textview));
        final LinearLayout places = search.findViewById(R.id.item_search_result_address_container);
        Lists.await(() -> places.getChildCount() == 1);
        assertEquals("未搜索到包含“小明”的地点", text(places, R.id.item_search_result_extra_textview));

        submit(search, "无此人");
        // A count of 1 alone could be a single user row, so the wait also requires the not-found
        // text view in that row.
        Lists.await(() -> users.getChildCount() == 1 && users.getChildAt(0).findViewById(R.id.item_search_result_extra_textview) != null);
        assertEquals("未搜索到包含“无此人”的用户", text(users, R.id.item_search_result_extra_textview));

        search.findViewById(R.id.item_search_cancel).performClick();
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    /** Types the keyword and sends the keyboard's search action, as the SearchView's field does. */
    private static void submit(DynamicSearchView search, String keyword) {
        // The SearchView's inner EditText has a framework id and not an app R id, so it is found
        // by resolving "android:id/search_src_text" at run time.
        EditText field = search.findViewById(search.getResources().getIdentifier("android:id/search_src_text", null, null));
        field.setText(keyword);
        // Sending IME_ACTION_SEARCH goes through the same editor-action path as the keyboard's
        // search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String text(ViewGroup rows, int id) {
        // Reads only the first row and casts it, so it throws if the container is empty or the row
        // lacks that id.
        return ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
    }
}
