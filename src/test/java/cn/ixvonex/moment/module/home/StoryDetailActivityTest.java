/*
 * Covers the story, module and album picture screens and the invite screen reached from an album,
 * against a server from Lists with user u2, 25 dynamics and a 'far' one. Tests open screens
 * through Router, wait for rows through Lists.rows, and reach close and invite actions through the
 * title bar's sheet via more(). Results are checked in the store, in toasts, and in an RxBus
 * event.
 */
package cn.ixvonex.moment.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import rx.Subscription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.InvitationInfo;
import cn.ixvonex.moment.component.network.netservice.model.InviteUser;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.user.InviteActivity;
import cn.ixvonex.moment.server.MomentServer;

/**
 * H14 and J35: a story's, a module's and an album's pictures (25 at the fix, d0 the newest, and
 * one 111 km away), and inviting followers to an album.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailActivityTest {
    private MomentServer server;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        server = Lists.start();
        caller = Lists.caller();
        // u2 must exist before story() reads its details as an owner.
        Lists.user(server, "u2", "Bob");
        Lists.dynamics(server, 25);
        Lists.dynamic(server, "far", "u3", 0, Lists.LAT + 1, Lists.LNG, "远处");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A story as saveUserAlbum stores it, with the first n pictures in it (their THEMATIC tag). */
    private void story(String id, String owner, String name, int n) {
        // The owner's UserDetails are read from the store, so the owner must be seeded first; the
        // story id also serves as the tag id that links pictures to it.
        server.store.stories.put(id, new Story("0", "0", "0", "0", owner, id, "STORY/" + id + ".jpg", "1000000", name,
                null, "0", "0", "0", server.store.users.get(owner).getUserDetails(), "3"));
        for (int i = 0; i < n; i++) {
            Lists.tag(server, "d" + i, id, name, "THEMATIC");
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the "more" sheet of the screen and returns it. */
    private static Dialog more(Activity screen) {
        // The sheet is a Dialog, and ShadowDialog returns the latest one shown, so calling this
        // again after an action returns the newly shown sheet with the current state.
        screen.findViewById(R.id.title_bar_right).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A story lists its pictures under a header, the header's follow button toggles u1 among the
     * story's fans, and a tap opens the detail.
     */
    @Test
    public void storyShowsItsPicturesUnderItsHeaderFollowsAndOpensTheDetail() throws Exception {
        story("s1", "u2", "旅行", 25);
        Router.sortyDetailList(caller, "s1", "旅行");
        Activity screen = Lists.opened(caller);
        assertEquals("旅行", text(screen.getWindow().getDecorView(), R.id.title));
        RecyclerView list = Lists.rows(screen, 20);
        // Row 0's item view carries the story header, filled with the story name and its
        // participant count.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, header.findViewById(R.id.item_story_detail_linear_heard).getVisibility());
        assertEquals("所属：旅行", text(header, R.id.zhuanti_txt_id));
        assertEquals("已经有 3 人参与", text(header, R.id.canyu_num_txt_id));

        // Following adds u1 to the story's fans in the store; a second click removes u1 and leaves
        // an empty set.
        header.findViewById(R.id.dingyue_tbtn_id).performClick();
        Lists.await(() -> "已关注".equals(text(header, R.id.dingyue_tbtn_id)));
        assertEquals(Collections.singleton("u1"), server.store.activityFans.get("s1"));
        header.findViewById(R.id.dingyue_tbtn_id).performClick();
        Lists.await(() -> "关注".equals(text(header, R.id.dingyue_tbtn_id)));
        assertTrue(server.store.activityFans.get("s1").isEmpty());

        List<Uri> routes = Lists.routes();
        // A tap on the header row opens d0's detail and passes the story's ids in order, joined by
        // @SPLIT@.
        header.performClick();
        assertEquals("cn.ixvonex.moment.module.home.DynamicDetailActivity", routes.get(0).getQueryParameter("type"));
        assertEquals("d0", routes.get(0).getQueryParameter("param_extra"));
        assertTrue(routes.get(0).getQueryParameter("param_id").startsWith("d0@SPLIT@d1@SPLIT@d2@SPLIT@"));
        // The second page brings the count to 25; 'far' has no tag.
        Lists.nextPage(list, 20);
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /**
     * Modules opened from home have no header and no title bar button; nearby leaves 'far' out,
     * newest does not.
     */
    @Test
    public void homeQuickEntriesListTheNearbyAndTheNewestPictures() throws Exception {
        Router.moudleDetailList(caller, "NEARBY", "附近");
        Activity nearby = Lists.opened(caller);
        assertEquals("附近", text(nearby.getWindow().getDecorView(), R.id.title));
        RecyclerView list = Lists.rows(nearby, 20);
        // Module lists hide the header, and the title bar's right button is gone.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_story_detail_linear_heard).getVisibility());
        assertEquals(View.GONE, nearby.findViewById(R.id.title_bar_right).getVisibility());
        Lists.nextPage(list, 20);
        assertEquals(25, list.getAdapter().getItemCount());

        Router.moudleDetailList(caller, "NEWDYNAMIC", "最新");
        RecyclerView newest = Lists.rows(Lists.opened(caller), 20);
        Lists.nextPage(newest, 20);
        // Newest includes 'far': 26.
        assertEquals(26, newest.getAdapter().getItemCount());
    }

    /**
     * Only the album's owner can close it; the server refuses a close from anyone else.
     */
    @Test
    public void albumOwnerClosesItAndAnyoneElseIsRefused() throws Exception {
        // u1 owns 'mine' with d0 to d2; u2 owns 'his' with d0 and d1.
        story("mine", "u1", "我的相册", 3);
        story("his", "u2", "他的相册", 2);
        // what an album cell of the homepage asks for, for an open album
        Router.ablumDetailList(caller, "mine", "我的相册", false);
        Activity screen = Lists.opened(caller);
        // Waits for the album's 3 rows before opening the sheet.
        Lists.rows(screen, 3);
        Dialog sheet = more(screen);
        // The owner sees the close entry; closing records the album in closedAlbums and shows a
        // toast.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.close_container).getVisibility());
        sheet.findViewById(R.id.close_container).performClick();
        Lists.await(() -> ShadowToast.showedToast("已关闭"));
        assertEquals(Collections.singleton("mine"), server.store.closedAlbums);
        // A sheet shown again hides close once the album is closed.
        assertEquals(View.GONE, more(screen).findViewById(R.id.close_container).getVisibility());

        Router.ablumDetailList(caller, "his", "他的相册", false);
        Activity other = Lists.opened(caller);
        assertEquals(2, Lists.rows(other, 2).getAdapter().getItemCount());
        // The close entry is tapped on u2's album even though u1 is not its owner; the server
        // refuses with a toast and closedAlbums is left as it was.
        more(other).findViewById(R.id.close_container).performClick();
        Lists.await(() -> ShadowToast.showedToast("非本人操作"));
        assertFalse(server.store.closedAlbums.contains("his"));
    }

    /**
     * Inviting from the album's sheet greys out followers already invited and saves an invitation
     * for each one chosen.
     */
    @Test
    public void inviteFromTheAlbumSheetGreysTheInvitedAndSavesTheChosen() throws Exception {
        // u2, u3 and u4 each follow u1, and u2 already holds an invitation to 'mine'.
        story("mine", "u1", "我的相册", 3);
        for (String id : new String[]{"u2", "u3", "u4"}) {
            Lists.user(server, id, "粉丝" + id);
            server.store.follows.put(id, new HashSet<>(Collections.singleton("u1")));
        }
        server.store.invitations.add(new InvitationInfo("mine", "i1", "0", null, null, "我的相册", null, "u2"));
        Router.ablumDetailList(caller, "mine", "我的相册", false);
        Activity album = Lists.opened(caller);
        more(album).findViewById(R.id.invite_container).performClick();
        InviteActivity invite = Lists.opened(album);
        RecyclerView list = Lists.rows(invite, 3);
        // The already invited u2 comes first and its row cannot be clicked.
        View invited = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("粉丝u2", text(invited, R.id.item_story_invite_name));
        assertFalse(invited.findViewById(R.id.item_story_invite_container).isClickable());

        // Choosing u3 and confirming saves one new invitation, so the store holds two and the
        // second is u3's to 'mine'.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        invite.findViewById(R.id.title_right).performClick();
        Lists.await(invite::isFinishing);
        assertEquals(2, server.store.invitations.size());
        assertEquals("u3", server.store.invitations.get(1).getUserid());
        assertEquals("mine", server.store.invitations.get(1).getActivityid());
    }

    /**
     * For an album not yet created, the chosen followers are posted back over RxBus and nothing is
     * saved on the server.
     */
    @Test
    public void inviteForANewAlbumPostsTheChosenBack() throws Exception {
        Lists.user(server, "u3", "粉丝u3");
        server.store.follows.put("u3", new HashSet<>(Collections.singleton("u1")));
        final List<InviteUser> posted = new ArrayList<>();
        // Collects the users posted back on RxBus while the invite screen runs.
        Subscription result = RxBus.toObservable(RxEvent.InvitedUsers.class).subscribe(event -> posted.addAll(event.inviteUsers));
        // as the create-album dialog opens it
        Router.invite(caller, "", true);
        InviteActivity invite = Lists.opened(caller);
        Lists.rows(invite, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        invite.findViewById(R.id.title_right).performClick();
        // Confirming finishes the screen at once and posts u3 back; the store's invitations stay
        // empty.
        assertTrue(invite.isFinishing());
        assertEquals("u3", posted.get(0).getUserid());
        assertTrue(server.store.invitations.isEmpty());
        // Unsubscribes so the subscription does not outlive this test.
        result.unsubscribe();
    }
}
