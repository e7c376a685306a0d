/*
 * Checks the "more" screens opened by Router.homeMore and Router.searchMore, and the city story
 * search, against a server set up by Lists. setUp seeds two stories whose creation times and view
 * counts rank in opposite orders, so a sort by either shows in the first row. Each test opens a
 * screen by code with more(), waits through Lists.rows for the expected number of bound rows, and
 * reads row text with text(). Taps are checked through the routes held in the list from
 * Lists.routes, and toggles through the server's store.
 */
package cn.ixvonex.moment.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.server.MomentServer;

/** The full "more" lists of the home sections and of a search (H12), and the city story search (H13). */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    /**
     * home is the caller every screen here is started from; Lists.opened builds the screen it
     * started.
     */
    private MomentServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // Follow and collection entries below are keyed by u1, the user whose state these lists
        // show.
        server = Lists.start();
        home = Lists.caller();
        // s1 is older (created 100) with more views (5); s2 is newer (200) with 1 view. s1's name
        // carries two halves joined by @SPLIT@.
        story("s1", "100", "5", "北京@SPLIT@Beijing");
        story("s2", "200", "1", "上海");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void story(String id, String created, String views, String name) {
        // Story takes positional strings; only views, id, created and name change between calls,
        // and the rest stay fixed.
        server.store.stories.put(id, new Story(views, "0", "0", "0", "", id, "", created, name, "3", "2", "0", "0", null, "1"));
    }

    /**
     * Each call starts a new MoreActivity from home, with the code choosing the section.
     */
    private MoreActivity more(int code) throws Exception {
        Router.homeMore(home, code);
        return Lists.opened(home);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Only works for rows already bound, since findViewHolderForAdapterPosition has no holder
        // otherwise; call it after Lists.rows.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Each story section orders the two seeded stories differently, or lists them all.
     */
    @Test
    public void storySectionsListTheStoriesNewestHottestOrAll() throws Exception {
        // 2005 puts s2, the newer story, first.
        RecyclerView list = Lists.rows(more(2005), 2);
        assertEquals("上海", text(list, 0, R.id.item_home_story_new_title_zh));
        // 2004 puts s1, the one with more views, first; its name is split at @SPLIT@ into the
        // Chinese and English titles.
        list = Lists.rows(more(2004), 2);
        assertEquals("北京", text(list, 0, R.id.item_home_story_new_title_zh));
        assertEquals("Beijing", text(list, 0, R.id.item_home_story_new_title_en));
        // 2003 is titled "城市故事" and lists both stories.
        MoreActivity city = more(2003);
        assertEquals("城市故事", ((TextView) city.findViewById(R.id.title)).getText().toString());
        assertEquals(2, Lists.rows(city, 2).getAdapter().getItemCount());
    }

    /**
     * The city story screen's search lists only the stories whose names match the query.
     */
    @Test
    public void cityStorySearchListsTheStoriesNamedLikeTheQuery() throws Exception {
        MoreActivity city = more(2003);
        city.findViewById(R.id.title_bar_right).performClick();
        SearchCityListActivity search = Lists.opened(city);
        final RecyclerView list = Lists.rows(search, 2);
        // the pull-to-refresh frame settles back before it takes another refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((SearchView) search.findViewById(R.id.search_keyword)).setQuery("北京", true);
        // Only s1's name contains the query.
        Lists.await(() -> list.getAdapter().getItemCount() == 1);
        // Waits again at one row so its holder is bound before text reads it.
        Lists.rows(search, 1);
        assertEquals("北京", text(list, 0, R.id.item_home_story_new_title_zh));
    }

    @Test
    public void pictureSectionsListTheHotOrTheFollowedPictures() throws Exception {
        // Three dynamics at one place from u2 and u3, with third arguments 1, 2 and 3; only d2 has
        // a reward count set.
        Lists.dynamic(server, "d1", "u2", 1, Lists.LAT, Lists.LNG, "故宫");
        Lists.dynamic(server, "d2", "u2", 2, Lists.LAT, Lists.LNG, "故宫").getUserDynameicExtends().setSumrewardnum("5");
        Lists.dynamic(server, "d3", "u3", 3, Lists.LAT, Lists.LNG, "故宫");
        server.store.follows.put("u1", new HashSet<>(Collections.singleton("u3")));
        // Routes are read from the end because every tap adds to this list.
        List<Uri> routes = Lists.routes();

        RecyclerView hot = Lists.rows(more(2006), 3);
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The hot list's tap passes every listed id in list order, joined by @SPLIT@: d2, which
        // has the reward count, comes before d3 and d1.
        assertEquals("d2@SPLIT@d3@SPLIT@d1", routes.get(routes.size() - 1).getQueryParameter("param_id"));

        // u1 follows only u3, so the followed list holds d3 alone and its tap routes d3 as
        // param_extra.
        RecyclerView followed = Lists.rows(more(2008), 1);
        assertEquals(1, followed.getAdapter().getItemCount());
        followed.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("d3", routes.get(routes.size() - 1).getQueryParameter("param_extra"));
    }

    /**
     * Tapping a card's collect toggle saves the dynamic for u1, and a second tap removes it again.
     */
    @Test
    public void collectToggleOnACardCollectsAndUncollects() throws Exception {
        Lists.dynamic(server, "d1", "u2", 1, Lists.LAT, Lists.LNG, "故宫");
        final TextView collect = Lists.rows(more(2006), 1).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.item_story_detail_collect);
        assertEquals(home.getString(R.string.icon_uncollected), collect.getText().toString());
        collect.performClick();
        // The wait also needs the toggle clickable again, so the request has ended before its icon
        // text is compared.
        Lists.await(() -> server.store.collections.getOrDefault("u1", Collections.<String>emptySet()).contains("d1")
                && collect.isClickable());
        assertEquals(home.getString(R.string.icon_collected), collect.getText().toString());
        collect.performClick();
        // u1's set still exists after the first round trip, so emptiness is the sign of
        // uncollecting.
        Lists.await(() -> server.store.collections.get("u1").isEmpty() && collect.isClickable());
        assertEquals(home.getString(R.string.icon_uncollected), collect.getText().toString());
    }

    @Test
    public void recommendedUsersListTheOthersWithTheirFollowState() throws Exception {
        // u3 has posted and is followed by u1; u2 is not followed.
        Lists.user(server, "u2", "小二");
        Lists.user(server, "u3", "小三");
        Lists.dynamic(server, "d1", "u3", 1, Lists.LAT, Lists.LNG, "故宫");
        server.store.follows.put("u1", new HashSet<>(Collections.singleton("u3")));
        MoreActivity users = more(2007);
        assertEquals("推荐用户", ((TextView) users.findViewById(R.id.title)).getText().toString());
        RecyclerView list = Lists.rows(users, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // u3 comes first, and because u1 follows u3 its button shows icon_focus while u2's shows
        // icon_unfocus.
        assertEquals("小三", text(list, 0, R.id.user_name));
        assertEquals(home.getString(R.string.icon_focus), text(list, 0, R.id.user_focus_btn));
        assertEquals(home.getString(R.string.icon_unfocus), text(list, 1, R.id.user_focus_btn));
    }

    @Test
    public void searchMoreListsEveryHitOfOneKind() throws Exception {
        // Five users and five stories whose names begin with the query, plus one tag on d1 whose
        // text begins with it too.
        for (int i = 0; i < 5; i++) {
            Lists.user(server, "m" + i, "小明" + i);
            story("t" + i, "300", "0", "小明的故事" + i);
        }
        Lists.dynamic(server, "d1", "u2", 1, Lists.LAT, Lists.LNG, "故宫");
        Lists.tag(server, "d1", "t1", "小明同学", "CUSTOMIZE");
        // For each kind: the kind passed to Router.searchMore, the expected hit count, and the
        // prefix the first row's text must have.
        String[][] kinds = {{"user", "5", "小明"}, {"modular", "5", "小明的故事"}, {"tags", "1", "小明同学"}};
        for (String[] kind : kinds) {
            Router.searchMore(home, "小明", kind[0]);
            MoreActivity more = Lists.opened(home);
            // The screen's title is the query itself.
            assertEquals("小明", ((TextView) more.findViewById(R.id.title)).getText().toString());
            RecyclerView list = Lists.rows(more, Integer.parseInt(kind[1]));
            assertEquals(Integer.parseInt(kind[1]), list.getAdapter().getItemCount());
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            // Tag rows show their text in another view than user and story rows.
            TextView name = row.findViewById("tags".equals(kind[0]) ? R.id.item_search_result_no_content : R.id.item_search_result_name);
            assertTrue(name.getText().toString().startsWith(kind[2]));
        }
    }
}
