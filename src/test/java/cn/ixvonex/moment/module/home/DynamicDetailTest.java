/*
 * Runs the dynamic detail screen against an in-process MomentServer: setUp seeds Ada (u1) with d1
 * and Bob (u2) with d2, then logs in Bob. Tests open the detail as a list tap does, through
 * Router.dynamicDetail from a bare Activity, and build DynamicDetailActivity from the recorded
 * intent. The activity shows one fragment per dynamic id in a ViewPager, and page() finds a
 * fragment's view by its dynamicId argument. Answers arrive asynchronously, so checks on loaded
 * content go through waitFor, which idles the main looper between short sleeps. Many tests then
 * confirm the effect in server.store: praises, follows, places, tags, comments and files.
 */
package cn.ixvonex.moment.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import cn.ixvonex.moment.AppTesting;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.model.DynamicComment;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.activity.PhotoActivity;
import cn.ixvonex.moment.module.home.fragment.DynamicDetailAddTagDialogFragment;
import cn.ixvonex.moment.module.home.view.ShareCardView;
import cn.ixvonex.moment.server.MomentServer;
import cn.ixvonex.moment.server.Store;
import rx.Subscription;

/** The detail page of a dynamic: header, praise, follows, delete, tags, comments and replies, the photo, the share card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DynamicDetailTest {

    private static final Gson GSON = new Gson();
    private final MomentServer server = new MomentServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private User ada;
    private User bob;

    @Before
    public void setUp() throws Exception {
        server.startForApp();
        API.init(new APICallbackImpl(app));
        ada = AppTesting.user(server, "u1", "Ada");
        bob = AppTesting.user(server, "u2", "Bob");
        dynamic("d1", "u1", "西湖");
        dynamic("d2", "u2", "外滩");
        // With Bob logged in, d1 is someone else's dynamic and d2 his own.
        UserSession.login(bob);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDynamicFromAListShowsItsHeaderAndComments_andSwipingPagesToTheNextId() throws Exception {
        comment("d1", "u1", "好美");
        // Ids from a list are joined with @SPLIT@, and the tapped one, d2 at index 1, is the page
        // shown first.
        Activity activity = open("d1@SPLIT@d2", "d2");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.detail_viewpager);
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> "Bob".equals(text(page(activity, "d2"), R.id.user_name)));

        pager.setCurrentItem(0);
        waitFor(() -> find(page(activity, "d1"), "好美") != null);
        View d1 = page(activity, "d1");
        assertEquals("Ada", text(d1, R.id.user_name));
        // The place text joins the dynamic's city 杭州 and poiname 西湖, and the weather text joins 晴
        // with 20 and a ℃ sign.
        assertEquals("杭州西湖", text(d1, R.id.location));
        assertEquals("晴/20℃", text(d1, R.id.weather));
        // The delete button stays hidden because Bob does not own d1.
        assertEquals(View.GONE, d1.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void praiseAndUnpraise_theCountAndThePraisersFollow() throws Exception {
        View d1 = openPage("d1");
        ViewGroup praisers = (ViewGroup) d1.findViewById(R.id.zan_list);
        // The same button toggles: the first click adds u2 to the praises and an avatar to the
        // list, the second takes both away.
        d1.findViewById(R.id.zan).performClick();
        waitFor(() -> "1".equals(text(d1, R.id.zan_count)) && praisers.getChildCount() == 1);
        assertEquals(Collections.singleton("u2"), server.store.praises.get("d1"));

        d1.findViewById(R.id.zan).performClick();
        waitFor(() -> "0".equals(text(d1, R.id.zan_count)) && praisers.getChildCount() == 0);
        // Unpraising empties the set for d1 but leaves it in place.
        assertTrue(server.store.praises.get("d1").isEmpty());
    }

    @Test
    public void followAndUnfollowTheAuthorAndThePlace() throws Exception {
        View d1 = openPage("d1");
        d1.findViewById(R.id.focus).performClick();
        d1.findViewById(R.id.location_focus).performClick();
        // follows maps a follower to those he follows and places maps a user to his saved places;
        // getOrDefault covers the time before the first entry exists.
        waitFor(() -> server.store.follows.getOrDefault("u2", Collections.emptySet()).contains("u1")
                && server.store.places.getOrDefault("u2", Collections.emptyList()).size() == 1);
        // The saved place carries the dynamic's poiuid, which the helper builds as p- plus the id.
        assertEquals("p-d1", server.store.places.get("u2").get(0).get("poiuid"));

        // the page opened again knows both follows; its buttons undo them
        View again = openPage("d1");
        again.findViewById(R.id.focus).performClick();
        again.findViewById(R.id.location_focus).performClick();
        waitFor(() -> server.store.follows.get("u2").isEmpty() && server.store.places.get("u2").isEmpty());
    }

    @Test
    public void theOwnerDeletesHisDynamic_andTheListsHearOfIt() throws Exception {
        // Ada owns d1, so the delete button shows for her.
        UserSession.login(ada);
        List<Object> heard = new ArrayList<>();
        // Subscribed before the page opens, so the delete event cannot be missed.
        Subscription subscription = RxBus.toObservable(RxEvent.DYNAMIC_DELETE.class).subscribe(heard::add);
        Activity activity = open("d1", null);
        waitFor(() -> text(page(activity, "d1"), R.id.user_name) != null);
        View delete = page(activity, "d1").findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        // The delete asks first; only the positive button goes on to the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        subscription.unsubscribe();
        assertFalse(server.store.dynamics.containsKey("d1"));
        // The lists hear of the delete through exactly one DYNAMIC_DELETE event.
        assertEquals(1, heard.size());
    }

    @Test
    public void addATagOfOneToTenCharacters_praiseIt_andSeeAllTags() throws Exception {
        Activity activity = open("d1", null);
        waitFor(() -> find(page(activity, "d1"), "+添加标签") != null);
        View d1 = page(activity, "d1");
        find(d1, "+添加标签").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DynamicDetailAddTagDialogFragment dialog = (DynamicDetailAddTagDialogFragment) dialog(activity);
        // An empty tag and one of eleven characters, one over the ten allowed: both are refused
        // with toasts and nothing reaches the server.
        for (String tag : new String[]{"", "十一个字的标签不能要了"}) {
            dialog.getEditText().setText(tag);
            dialog.getView().findViewById(R.id.confirm).performClick();
        }
        assertTrue(ShadowToast.showedToast("标签不能为空"));
        assertTrue(ShadowToast.showedToast("标签不超过10个字"));
        assertTrue(server.store.tags.isEmpty());
        // Two characters fall within the one-to-ten range, so this tag is sent and shows on the
        // page.
        dialog.getEditText().setText("海边");
        dialog.getView().findViewById(R.id.confirm).performClick();
        waitFor(() -> find(d1, "海边") != null);

        find(d1, "海边").performClick();
        // The tag just added is the only one in the store.
        Store.Tag tag = server.store.tags.values().iterator().next();
        waitFor(() -> tag.praises.contains("u2"));

        // The more button opens TagListActivity, where clicking the same tag takes the praise
        // back.
        d1.findViewById(R.id.more_round).performClick();
        Activity tags = Robolectric.buildActivity(TagListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> find(tags.getWindow().getDecorView(), "海边") != null);
        find(tags.getWindow().getDecorView(), "海边").performClick();
        waitFor(tag.praises::isEmpty);
    }

    @Test
    public void postACommentAndDeleteIt_backFirstLeavesTheInput() throws Exception {
        Activity activity = open("d1", null);
        waitFor(() -> text(page(activity, "d1"), R.id.user_name) != null);
        View list = page(activity, "d1").findViewById(R.id.list);
        View footer = page(activity, "d1").findViewById(R.id.footer);
        EditText input = (EditText) footer.findViewById(R.id.comment);
        input.requestFocus();
        // With the input focused, the first back only clears that focus and leaves the screen
        // open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(footer.hasFocus());

        input.setText("真好看");
        footer.findViewById(R.id.submit).performClick();
        waitFor(() -> find(list, "真好看") != null);
        // The input is cleared once the comment is sent.
        assertEquals("", input.getText().toString());
        assertEquals("u2", server.store.comments.get("d1").get(0).getSendid());

        // A long press on the comment's row asks to delete it.
        row(find(list, "真好看")).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(list, "真好看") == null);
        assertTrue(server.store.comments.get("d1").isEmpty());
        // Once nothing is focused, back closes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadMoreComments_replyToOne_butNotToYourself() throws Exception {
        // Twelve comments; the button reading 2 left means the first page shows ten, and 评论2 is
        // not among them.
        for (int i = 1; i <= 12; i++) {
            comment("d1", "u1", "评论" + i);
        }
        Activity activity = open("d1", null);
        waitFor(() -> "加载更多评论（2）".equals(text(page(activity, "d1"), R.id.more)));
        View d1 = page(activity, "d1");
        assertNull(find(d1, "评论2"));
        d1.findViewById(R.id.more).performClick();
        waitFor(() -> find(d1, "评论1") != null);
        // The button hides once every comment has loaded.
        assertEquals(View.GONE, d1.findViewById(R.id.more).getVisibility());

        View row = row(find(d1, "评论12"));
        // Bob replies to Ada's 评论12, so the reply names Bob as sender and Ada as receiver.
        row.findViewById(R.id.reply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment reply = dialog(activity);
        ((EditText) reply.getView().findViewById(R.id.content)).setText("谢谢");
        reply.getView().findViewById(R.id.submit).performClick();
        waitFor(() -> find(row, "谢谢") != null);
        assertEquals("Bob", text(row, R.id.from_user));
        assertEquals("Ada", text(row, R.id.to_user));
        // Index 11 is 评论12, the twelfth comment added, and its reply is addressed to u1.
        assertEquals("u1", server.store.comments.get("d1").get(11).getReplyList().get(0).getReceiveid());

        // Tapping a reply answers its sender; for Bob's own reply that is refused with a toast.
        find(row, "谢谢").performClick();
        assertTrue(ShadowToast.showedToast("不能回复自己"));
    }

    @Test
    public void theCoverOpensTheFullSizePhoto() throws Exception {
        // The path matches d1's picture url, dynamic/d1.jpg, under the server's /timepic file
        // root.
        server.store.files.put("/timepic/dynamic/d1.jpg", png(400, 300));
        Activity activity = open("d1", null);
        waitFor(() -> text(page(activity, "d1"), R.id.user_name) != null);
        page(activity, "d1").findViewById(R.id.cover).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());

        ImageView image = (ImageView) Robolectric.buildActivity(PhotoActivity.class, next).setup().get().findViewById(R.id.image);
        // An intrinsic width of 400 shows the photo screen decoded the 400 × 300 file itself.
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 400);
    }

    @Test
    public void theShareCardScalesItsCoverToAtMost1000pxAndRendersItsBitmap() throws Exception {
        ShareCardView card = new ShareCardView(app);
        card.setFullName("Ada");
        card.setMood("晴天");
        Bitmap bitmap = card.getViewBitmap();
        // The bitmap is drawn at exactly the card's measured size.
        assertEquals(card.getMeasuredWidth(), bitmap.getWidth());
        assertEquals(card.getMeasuredHeight(), bitmap.getHeight());

        File cover = File.createTempFile("cover", ".png");
        java.nio.file.Files.write(cover.toPath(), png(1600, 1200));
        // A 1600 × 1200 cover is capped at 1000 px wide with its 4:3 ratio kept: 1200 × 1000 /
        // 1600 = 750.
        card.setCoverImage(cover);
        View image = card.findViewById(R.id.detail_share_card_image_container);
        assertEquals(1000, image.getLayoutParams().width);
        assertEquals(750, image.getLayoutParams().height);
    }

    /** A dynamic as submitDynamic stores it. */
    private void dynamic(String id, String owner, String poiname) {
        // A fixed upload time in epoch seconds, with a place, weather and picture for the header
        // to show.
        server.store.dynamics.put(id, GSON.fromJson("{id:'" + id + "',userid:'" + owner + "',uploadtime:'1500000000',"
                + "dynamictype:'PIC',city:'杭州',poiuid:'p-" + id + "',poiname:'" + poiname + "',longitude:'120.1',"
                + "latitude:'30.2',weather:'晴',temperature:'20',picList:[{url:'dynamic/" + id + ".jpg'}]}", DynamicPicture.class));
    }

    /** A comment as insertComments stores it. */
    private void comment(String dynamicId, String sender, String content) {
        // The id comes from the content's hash, so distinct texts usually differ; the author's
        // details are copied from the stored user by a Gson round trip.
        String json = "{id:'c" + content.hashCode() + "',sendid:'" + sender + "',content:'" + content
                + "',createdate:'1500000000',replyList:[],userDetails:" + GSON.toJson(server.store.users.get(sender).getUserDetails()) + "}";
        server.store.comments.computeIfAbsent(dynamicId, k -> new ArrayList<>()).add(GSON.fromJson(json, DynamicComment.class));
    }

    /** Opens the detail as a list's tap does, with the ids of the list and the one tapped. */
    private Activity open(String ids, String current) {
        Activity list = Robolectric.setupActivity(Activity.class);
        // Without a tapped id the router gets only the ids, as a single-dynamic list would pass
        // them.
        if (current == null) {
            Router.dynamicDetail(list, ids);
        } else {
            Router.dynamicDetail(list, ids, current);
        }
        return Robolectric.buildActivity(DynamicDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /**
     * A shown user name marks the page as loaded.
     */
    private View openPage(String id) throws Exception {
        Activity activity = open(id, null);
        // Waits for this id's page, as the helper is also used to reopen a page already shown.
        waitFor(() -> text(page(activity, id), R.id.user_name) != null);
        return page(activity, id);
    }

    private static View page(Activity activity, String dynamicId) {
        // Page fragments live in the support FragmentManager, each tagged by its dynamicId
        // argument; null is returned until the pager creates that page.
        for (Fragment fragment : ((DynamicDetailActivity) activity).getSupportFragmentManager().getFragments()) {
            if (dynamicId.equals(fragment.getArguments().getString("dynamicId"))) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        View view = root == null ? null : root.findViewById(id);
        return view instanceof TextView && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText().toString() : null;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Dialogs here go through the framework FragmentManager; the last DialogFragment there is
     * taken as the one on top, or null if none.
     */
    private static DialogFragment dialog(Activity activity) {
        DialogFragment shown = null;
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            shown = fragment instanceof DialogFragment ? (DialogFragment) fragment : shown;
        }
        return shown;
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        // Climbs parents until it reaches the view sitting directly in a RecyclerView; the view
        // must be inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The tests run on the JVM, so ImageIO can write a blank RGB image of the given size as
        // PNG bytes.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        // At most 250 rounds of idling the main looper and sleeping 20 ms, about five seconds,
        // before the final assert fails the test.
        for (int i = 0; i < 250 && !condition.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.get());
    }
}
