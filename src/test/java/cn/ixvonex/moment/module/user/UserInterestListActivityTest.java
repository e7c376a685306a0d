/*
 * Covers the interest screen, the collections screen and the followed-places editor, against a
 * server that setUp seeds through Lists. The seed holds three dynamics, d1 tied to place p-d1, one
 * interest "摄影" and one followed place "故宫". The tag test reads the flow layout as a list of chip
 * texts: interests, then places, then the trailing add chip. It adds a tag from the catalogue and
 * one by text, removes one by long press, and opens a place's dynamics. AddTag opens the add
 * dialog through the last chip and finds the DialogFragment that is shown.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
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
import cn.ixvonex.moment.component.network.netservice.model.UserInterest;
import cn.ixvonex.moment.module.home.Lists;
import cn.ixvonex.moment.server.MomentServer;

/** J24-J26: my interest tags and followed places, my collected dynamics, the followed-places editor. */
@RunWith(RobolectricTestRunner.class)
public class UserInterestListActivityTest {
    private MomentServer server;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        server = Lists.start();
        caller = Lists.caller();
        // The seeded dynamics are referred to below as d0, d1 and d2.
        Lists.dynamics(server, 3);
        // Gives d1 the followed place's poiuid, so that place's own screen lists exactly one
        // dynamic.
        Lists.set(server, "d1", "poiuid", "p-d1");
        // Gson's lenient parsing accepts the unquoted keys and single quotes.
        server.store.interests.put("u1", Arrays.asList(Lists.GSON.fromJson("{id:'r1',interestname:'摄影'}", UserInterest.class)));
        // A LinkedHashMap keeps poiuid before poiname, and the outer ArrayList makes the stored
        // list growable, which Arrays.asList alone is not.
        Map<String, String> place = new LinkedHashMap<>();
        place.put("poiuid", "p-d1");
        place.put("poiname", "故宫");
        server.store.places.put("u1", new ArrayList<>(Arrays.asList(place)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tagsAreAddedFromTheCatalogueOrAsTextAndRemoved_aPlaceTagOpensItsDynamics() throws Exception {
        Router.interestList(caller);
        Activity screen = Lists.opened(caller);
        ViewGroup tags = screen.findViewById(R.id.include_interest_tags_flowlayout);
        // Expected chip order: interests, then followed places, then the add chip last.
        Lists.await(() -> texts(tags).equals(Arrays.asList("摄影", "故宫", "添加标签")));
        // the add dialog offers the catalogue once the screen has it
        java.lang.reflect.Field catalogueLoaded = UserInterestListActivity.class.getDeclaredField("mSystemInterests");
        catalogueLoaded.setAccessible(true);
        Lists.await(() -> catalogueLoaded.get(screen) != null);

        AddTag dialog = new AddTag(screen, tags);
        ViewGroup catalogue = dialog.view.findViewById(R.id.flowlayout_system_tags);
        assertEquals(Arrays.asList("摄影", "美食", "旅行", "建筑"), texts(catalogue));
        // Tapping a catalogue chip adds that tag directly, with no confirm; here index 1 is "美食".
        catalogue.getChildAt(1).performClick();
        Lists.await(() -> texts(tags).contains("美食"));
        dialog.confirm("日出");
        // Tags added by text land after the existing interests and before the place chip.
        Lists.await(() -> texts(tags).equals(Arrays.asList("摄影", "美食", "日出", "故宫", "添加标签")));
        new AddTag(screen, tags).confirm("  ");
        // The store check below runs only after three insert requests have reached the server.
        Lists.await(() -> server.requests().stream().filter(p -> p.endsWith("insertUserInterest.nla")).count() == 3);
        assertEquals(3, server.store.interests.get("u1").size());

        // Index 2 is "日出"; a long press removes that tag.
        tags.getChildAt(2).performLongClick();
        Lists.await(() -> texts(tags).equals(Arrays.asList("摄影", "美食", "故宫", "添加标签")));

        // After the removal, index 2 is the place chip "故宫", whose click opens that place's
        // dynamics.
        tags.getChildAt(2).performClick();
        Activity place = Lists.opened(screen);
        assertEquals("故宫", ((TextView) place.findViewById(R.id.title)).getText().toString());
        // Waits for the single dynamic, d1, that carries the place's poiuid.
        Lists.rows(place, 1);
    }

    @Test
    public void collectedDynamicsOnTheSecondPageAndInTheirOwnScreen() throws Exception {
        // u1's collections are d0 and d2, so each screen below should hold two items.
        server.store.collections.put("u1", new HashSet<>(Arrays.asList("d0", "d2")));
        Router.interestList(caller);
        assertEquals(2, Lists.rows(Lists.opened(caller), 2).getAdapter().getItemCount());

        // The same collection list is also reachable as a standalone activity with its own title.
        Activity own = Robolectric.buildActivity(UserCollectionActivity.class, new Intent(caller, UserCollectionActivity.class)).setup().get();
        RecyclerView list = Lists.rows(own, 2);
        assertEquals("我的收藏", ((TextView) own.findViewById(R.id.title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void locationEditorClosesAtOnceForNothingHandsItTheList() throws Exception {
        Router.locationList(caller);
        // Routed with no list to edit, the editor finishes during its own setup.
        assertTrue(Lists.opened(caller).isFinishing());
    }

    /** The add-tag dialog, opened by the screen's last chip. */
    private static class AddTag {
        /**
         * Root view of the shown dialog fragment; confirm() looks up the input and button in it.
         */
        final View view;

        AddTag(Activity screen, ViewGroup tags) {
            // The add chip is always the last child of the tag layout.
            tags.getChildAt(tags.getChildCount() - 1).performClick();
            // Idling lets the fragment transaction commit, so the dialog is in the manager's list.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment shown = null;
            // Keeps the last added DialogFragment in the manager's list, so after several dialogs
            // the current one is picked.
            for (android.app.Fragment fragment : screen.getFragmentManager().getFragments()) {
                shown = fragment instanceof DialogFragment && fragment.isAdded() ? (DialogFragment) fragment : shown;
            }
            view = shown.getView();
        }

        /**
         * Types the text, confirms, then idles the main looper so the dialog's handling runs
         * before the caller checks.
         */
        void confirm(String text) {
            ((EditText) view.findViewById(R.id.et_add_tag)).setText(text);
            view.findViewById(R.id.confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Casts every child to TextView, so the layout must contain only text chips.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
