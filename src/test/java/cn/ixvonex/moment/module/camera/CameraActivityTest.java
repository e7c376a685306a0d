/*
 * Drives CameraActivity end to end against the fake backend, with a fixed device location and one
 * nearby place. The tests cover a tapped photo, an offline photo kept in the local database, a
 * held video and a cancelled video, a photo taken for a claimed task, creating an album with a
 * cover and an invited friend, choosing or closing albums, and answering invitations. The helpers
 * feed touches, dialogs and activity results to the screen. They drain the main looper and poll
 * with real sleeps, because uploads and replies arrive from other threads.
 */
package cn.ixvonex.moment.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.gaodesdk.AMapManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import javax.imageio.ImageIO;

import cn.ixvonex.moment.AppTesting;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.application.base.Contants;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.InvitationInfo;
import cn.ixvonex.moment.component.network.netservice.model.InviteUser;
import cn.ixvonex.moment.component.network.netservice.model.NotUploadDynamic;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.camera.view.MagicProgressCircle;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.server.MomentServer;

/** The camera: photo and video dynamics, a claimed task's photo, albums and invitations to them. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * A fresh server for each test, started in setUp and stopped in tearDown.
     */
    final MomentServer server = new MomentServer();
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The file provider is reset before each test so that a previous test's state does not
        // carry over into this one.
        AppTesting.resetFileProvider();
        server.startForApp();
        API.init(new APICallbackImpl(app));
        // The first user is logged in and a second one exists on the server, to be invited or to
        // own albums.
        UserSession.login(AppTesting.user(server, "u1", "Ada"));
        AppTesting.user(server, "u2", "Bob");
        // With these permissions already granted, the screen can open without a permission prompt.
        shadowOf(app).grantPermissions(Contants.PERMISSIONS_VIDEO);
        // the device is at the West Lake
        Location device = new Location("gps");
        device.setLatitude(30.25);
        device.setLongitude(120.15);
        // Feeding the location and the reverse-geocode result straight into AMapManager sets the
        // coordinates and the place name that every dynamic below must carry.
        AMapManager.getInstance().onLocationChanged(new AMapLocation(device));
        RegeocodeAddress address = new RegeocodeAddress();
        address.setPois(Collections.singletonList(new PoiItem("B0FFG", new LatLonPoint(30.25, 120.15), "西湖", "北山街")));
        // The single POI's name is the place name the published dynamic is expected to carry as
        // its poiname.
        AMapManager.getInstance().onRegeocodeSearched(new RegeocodeResult(null, address), 1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTapOnTheShutterPublishesAPhotoAtTheDevicesPlace() throws Exception {
        CameraActivity camera = openFromHome();
        tap(camera.findViewById(R.id.camera_shutter));

        DynamicPicture dynamic = published();
        assertEquals("u1", dynamic.getUserid());
        assertEquals("PIC", dynamic.getDynamictype());
        assertEquals(120.15, Double.parseDouble(dynamic.getLongitude()), 1e-9);
        assertEquals(30.25, Double.parseDouble(dynamic.getLatitude()), 1e-9);
        assertEquals("西湖", dynamic.getPoiname());
        PictureInfo picture = dynamic.getPicList().get(0);
        assertTrue(picture.getUrl().startsWith("DYNAMIC/"));
        assertTrue(Integer.parseInt(picture.getWidth()) > 0 && Integer.parseInt(picture.getHeight()) > 0);
        // The uploaded image is stored under "/timepic/" followed by the dynamic's picture URL.
        assertTrue(server.store.files.containsKey("/timepic/" + picture.getUrl()));
    }

    @Test
    public void offline_thePhotoIsSavedLocallyForTheNotUploadedList() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the photo must go to local
        // storage and not to the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CameraActivity camera = openFromHome();
        tap(camera.findViewById(R.id.camera_shutter));

        // The offline photo is saved through LitePal, together with its image path, its
        // coordinates and its place name.
        List<NotUploadDynamic> saved = DataSupport.findAll(NotUploadDynamic.class);
        assertEquals(1, saved.size());
        assertTrue(new File(saved.get(0).getImagepath()).exists());
        assertEquals(120.15, saved.get(0).getLongitude(), 1e-9);
        assertEquals("西湖", saved.get(0).getPoiname());
        assertTrue(server.store.dynamics.isEmpty());
    }

    @Test
    public void holdRecordsAVideo_releasePublishesIt_andSwipingUpCancels() throws Exception {
        CameraActivity camera = openFromHome();
        MagicProgressCircle shutter = (MagicProgressCircle) camera.findViewById(R.id.camera_shutter);
        File video = new File(Contants.PATH_VIDEO_TEMP);

        record(shutter);
        // Releasing at y=100, above the press point at 300, counts as a swipe up, which cancels
        // and deletes the temp video.
        touch(shutter, MotionEvent.ACTION_UP, 100); // swiped up
        assertFalse(video.exists());

        record(shutter);
        // The frame at time 0 is what the thumbnail is made from, and the thumbnail is uploaded
        // next to the video.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        // Releasing at the same height as the press publishes the recording.
        touch(shutter, MotionEvent.ACTION_UP, 300);
        DynamicPicture dynamic = published();
        assertEquals("VIDEO", dynamic.getDynamictype());
        assertEquals(120.15, Double.parseDouble(dynamic.getLongitude()), 1e-9);
        PictureInfo picture = dynamic.getPicList().get(0);
        assertTrue(picture.getVideourl().startsWith("DYNAMICVIDEO/"));
        assertTrue(server.store.files.containsKey("/timepic/" + picture.getVideourl()));
        assertTrue(server.store.files.containsKey("/timepic/" + picture.getUrl()));
        // The video format the server received is recorded for each dynamic.
        assertEquals(".mp4", server.store.dynamicFields.get(dynamic.getId()).get("videoformat"));
    }

    @Test
    public void aClaimedTasksPhotoIsStoredUnderTheTask() throws Exception {
        // as TaskDetailDialog's claim button starts it
        Intent claim = new Intent(app, CameraActivity.class).putExtra("taskid", "t9").putExtra("tasklabel", "海边日出");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, claim).setup().get();
        // The task's label from the intent is shown as the camera tag.
        assertEquals("海边日出", ((TextView) camera.findViewById(R.id.camera_tag)).getText().toString());
        tap(camera.findViewById(R.id.camera_shutter));

        DynamicPicture dynamic = published();
        // The photo's dynamic is filed under the task id from the claim intent.
        assertEquals("t9", server.store.dynamicFields.get(dynamic.getId()).get("taskid"));
    }

    @Test
    public void createAnAlbum_nameChecked_withCoverAndFriends_andItIsTheChosenAlbum() throws Exception {
        CameraActivity camera = openFromHome();
        camera.findViewById(R.id.camera_ablum).performClick();
        dialog(camera).findViewById(R.id.choose_ablum_new).performClick();
        View create = dialog(camera);
        EditText name = (EditText) create.findViewById(R.id.et_camera_ablum);
        View confirm = create.findViewById(R.id.fragment_create_ablum_confirm);
        confirm.performClick();
        // An empty name is refused with a toast and nothing is sent.
        assertTrue(ShadowToast.showedToast("故事名字不能为空"));
        // This name has 11 characters, one more than the 10 allowed, so it is refused too.
        name.setText("一二三四五六七八九十百");
        confirm.performClick();
        assertTrue(ShadowToast.showedToast("故事名字不能多于10个字"));

        // the cover: reading storage is asked for first, then a picture is picked from the album and cropped
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        create.findViewById(R.id.camera_ablum_image).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        answer(camera, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                new int[]{PackageManager.PERMISSION_GRANTED}));
        // The source picker is a dialog whose content root holds one text view for each option.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        clickText(sheet, "相册选取");
        // Picking from the gallery needs external storage to read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(app.getCacheDir(), "picked.jpg");
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", picked);
        answer(camera, new Intent().setData(Uri.fromFile(picked)));
        // The crop request names its output file. The test writes the cropped image there itself
        // before answering the crop.
        Uri cropped = shadowOf(camera).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(image, "jpg", new File(cropped.getPath()));
        // The crop result carries no data, because the output file is already in place.
        answer(camera, null);
        // Once cropped, the cover is uploaded under "COVERPICS/" on the server.
        waitFor(() -> server.store.files.keySet().stream().anyMatch(key -> key.startsWith("/timepic/COVERPICS/")));

        // friends, as the invite screen sends them back
        RxBus.post(new RxEvent.InvitedUsers(Collections.singletonList(new InviteUser("Bob", null, "1", "u2"))));
        assertEquals("Bob", ((TextView) create.findViewById(R.id.camera_ablum_invite)).getText().toString());

        name.setText("西湖游");
        confirm.performClick();
        // A successful create makes the new album the chosen one, shown as the camera tag.
        waitFor(() -> "西湖游".equals(((TextView) camera.findViewById(R.id.camera_tag)).getText().toString()));
        Story story = server.store.stories.values().iterator().next();
        assertEquals("u1", story.getCreateuserid());
        assertTrue(story.getMcoverpic().startsWith("COVERPICS/"));
        assertEquals("u2", server.store.invitations.get(0).getUserid());
        // the next photo goes into it
        tap(camera.findViewById(R.id.camera_shutter));
        // The next photo is filed under the new album's id, and the album's picture count becomes
        // "1".
        assertEquals(story.getId(), server.store.dynamicFields.get(published().getId()).get("tagid"));
        assertEquals("1", story.getPicnum());
    }

    @Test
    public void chooseOneOfMyAlbums_orCloseOneOfMine() throws Exception {
        // Two albums are owned by the logged-in user. The third belongs to the second user but
        // appears through an accepted invitation ("1"), which gives three rows.
        album("u1", "a1", "西湖游");
        album("u1", "a2", "断桥");
        album("u2", "a3", "孤山");
        server.store.invitations.add(new InvitationInfo("a3", "i1", "1", null, details("u2"), "孤山", details("u1"), "u1"));
        CameraActivity camera = openFromHome();
        camera.findViewById(R.id.camera_ablum).performClick();
        View choose = dialog(camera);
        RecyclerView list = (RecyclerView) choose.findViewById(R.id.choose_ablum_recycle);
        waitFor(() -> list.getChildCount() == 3);

        // The third row is the other user's album, and closing it is refused with a toast.
        list.getChildAt(2).findViewById(R.id.item_choose_ablum_close).performClick();
        waitFor(() -> ShadowToast.showedToast("非创建者不能删除当前故事"));
        // The second row, "a2", is the user's own, so it is closed on the server and dropped from
        // the list.
        list.getChildAt(1).findViewById(R.id.item_choose_ablum_close).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Collections.singleton("a2"), server.store.closedAlbums);

        // The looper is idled so that the rows are laid out again after the removal before the row
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        View hill = list.getChildAt(1);
        // Each row title is the album name followed by its picture count in parentheses.
        assertEquals("孤山(0)", ((TextView) hill.findViewById(R.id.item_choose_ablum_title)).getText().toString());
        hill.findViewById(R.id.item_choose_ablum_container).performClick();
        choose.findViewById(R.id.fragment_choose_ablum_confirm).performClick();
        assertEquals("孤山", ((TextView) camera.findViewById(R.id.camera_tag)).getText().toString());
    }

    @Test
    public void anInvitationIsAnswered_agreeingChoosesTheAlbum_refusingChoosesNothing() throws Exception {
        album("u2", "a1", "西湖游");
        album("u2", "a2", "孤山");
        // Both invitations are pending ("0") and are shown one after another as dialogs when the
        // screen opens.
        server.store.invitations.add(new InvitationInfo("a1", "i1", "0", null, details("u2"), "西湖游", details("u1"), "u1"));
        server.store.invitations.add(new InvitationInfo("a2", "i2", "0", null, details("u2"), "孤山", details("u1"), "u1"));
        CameraActivity camera = openFromHome();
        TextView chosen = (TextView) camera.findViewById(R.id.camera_tag);
        waitFor(() -> dialog(camera) != null);
        View first = dialog(camera);
        assertEquals("Bob 邀请你加入故事", ((TextView) first.findViewById(R.id.dialog_invitation_tip)).getText().toString());
        // Refusing sets the invitation to "2" on the server and leaves the camera without a chosen
        // album.
        first.findViewById(R.id.dialog_invitation_refuse).performClick();
        waitFor(() -> "2".equals(server.store.invitations.get(0).getIsaccept()));
        // Replies already on their way are allowed to arrive before the test checks that nothing
        // was chosen.
        settle();
        assertEquals("", chosen.getText().toString());

        View second = dialog(camera);
        assertEquals("孤山", ((TextView) second.findViewById(R.id.dialog_invitation_story_name)).getText().toString());
        // Agreeing sets the invitation to "1" and makes that album the chosen one.
        second.findViewById(R.id.dialog_invitation_agree).performClick();
        waitFor(() -> "孤山".equals(chosen.getText().toString()));
        assertEquals("1", server.store.invitations.get(1).getIsaccept());
    }

    // helpers

    UserDetails details(String id) {
        // Reads the profile a fixture user was given when it was created on the server.
        return server.store.users.get(id).getUserDetails();
    }

    /** An album as saveUserAlbum stores it. */
    void album(String owner, String id, String name) {
        server.store.stories.put(id, new Story("0", "0", "0", "0", owner, id, null, "1500000000", name, null, "0", "0", "0",
                details(owner), "1"));
    }

    /** The system answers the request the camera screen started last (permission, picker, crop). */
    static void answer(Activity activity, Intent result) {
        // The result is delivered with RESULT_OK against the intent the activity started last, and
        // then the looper runs the activity's handling of it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks every direct child whose text matches exactly, then idles so that the click's effects
     * run.
     */
    static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                child.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets answers already on their way arrive. */
    static void settle() throws InterruptedException {
        // 30 rounds of 10 ms give about 300 ms of real time, with the looper drained each round.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the camera as the home page's camera button does. */
    static CameraActivity openFromHome() {
        // A plain activity hosts the Router call, and the intent it starts is the one the camera
        // is then built from.
        Activity home = Robolectric.setupActivity(Activity.class);
        Router.camera(home);
        return Robolectric.buildActivity(CameraActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static void tap(View shutter) {
        // Pressing and releasing at the same height with no wait in between gives a tap, which
        // takes a photo.
        touch(shutter, MotionEvent.ACTION_DOWN, 300);
        touch(shutter, MotionEvent.ACTION_UP, 300);
    }

    static void touch(View view, int action, float y) {
        // The event is at x=40 with times of 0. Only the action and the height matter to the
        // shutter.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 40, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the shutter until recording runs (after a second), and the recorder writes the file.
     * A tick that an earlier, cancelled timer had already posted can still move the ring by one,
     * so the wait is for several ticks.
     */
    static void record(MagicProgressCircle shutter) throws Exception {
        touch(shutter, MotionEvent.ACTION_DOWN, 300);
        // The ring passing 10 means the recording timer has been running.
        waitFor(() -> shutter.getProgress() > 10);
        // A file must exist at the temp path, because a release then publishes it and a cancel
        // must delete it.
        Files.write(new File(Contants.PATH_VIDEO_TEMP).toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
    }

    /** The one dynamic the server got. */
    DynamicPicture published() throws Exception {
        // The test waits until exactly one dynamic is on the server, so a second dynamic would
        // also fail the wait.
        waitFor(() -> dynamics().size() == 1);
        return dynamics().get(0);
    }

    List<DynamicPicture> dynamics() {
        // Server threads change the store, so it is copied while its lock is held.
        synchronized (server.store) {
            return new ArrayList<>(server.store.dynamics.values());
        }
    }

    /** The dialog shown by the activity (all the camera's dialogs use one tag). */
    static View dialog(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog on the camera screen uses this one fragment tag, so whichever dialog is
        // showing is the one found.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("fuck you");
        // The result is null when no dialog fragment exists yet or its dialog has not been
        // created, which is what waitFor polls for.
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        // The loop polls up to 500 times at 10 ms, about 5 s, idling the main looper each time.
        for (int i = 0; i < 500 && !condition.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A condition that is still false after the last round fails the test here.
        assertTrue(condition.get());
    }
}
