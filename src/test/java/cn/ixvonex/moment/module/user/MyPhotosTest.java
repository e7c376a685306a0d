package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.DynamicComment;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.NotUploadDynamic;
import cn.ixvonex.moment.module.home.Lists;
import cn.ixvonex.moment.server.MomentServer;

/** J28-J31: a user's photos by month, my uploaded (private ones too) and not-uploaded photos, the dynamics I commented on. */
@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest {
    private MomentServer server;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        server = Lists.start();
        caller = Lists.caller();
        Lists.dynamics(server, 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aUsersPhotosOfAMonthWithoutThePrivateOnes() throws Exception {
        // d1 is made private, so of the three seeded dynamics only d0 and d2 are expected in the
        // grid of two.
        Lists.set(server, "d1", "privacyType", "1");
        Lists.dynamic(server, "d9", "u2", 3000000, Lists.LAT, Lists.LNG, "故宫");
        Router.userDynamicList(caller, "u2", "1970-01");
        Activity screen = Lists.opened(caller);
        RecyclerView grid = Lists.rows(screen, 2);
        assertEquals("TA的相册", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());

        // Lists.routes() is taken before the tap, so routes.get(0) is the first route the tap
        // starts.
        List<Uri> routes = Lists.routes();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping position 1 passes every id of the grid joined by "@SPLIT@" as param_id and the
        // tapped id, d2, as param_extra.
        assertEquals("d0@SPLIT@d2", routes.get(0).getQueryParameter("param_id"));
        assertEquals("d2", routes.get(0).getQueryParameter("param_extra"));
    }

    @Test
    public void myPhotosShowMyPrivateOnesToo() throws Exception {
        Lists.dynamic(server, "m1", "u1", 5, Lists.LAT, Lists.LNG, "故宫");
        Lists.dynamic(server, "m2", "u1", 6, Lists.LAT, Lists.LNG, "故宫");
        Lists.set(server, "m2", "privacyType", "1");
        // The count of two includes the private m2, so the owner's own list keeps dynamics that
        // the other-user grid drops.
        Router.myPhotos(caller, null);
        assertEquals(2, Lists.rows(Lists.opened(caller), 2).getAdapter().getItemCount());
    }

    @Test
    public void myUploadedPhotosAndTheSavedOnesUploadedOnATap() throws Exception {
        Lists.dynamic(server, "m1", "u1", 5, Lists.LAT, Lists.LNG, "故宫");
        // A three-byte temp file gives the saved record a real file at imagepath for the upload to
        // send.
        File image = File.createTempFile("IMG_", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        // what DynamicInsertHelper.processPicture stores when there is no network
        NotUploadDynamic saved = new NotUploadDynamic();
        saved.setImagepath(image.getAbsolutePath());
        // With isupload 0 the record is expected in the local tab and in the not-uploaded list
        // below.
        saved.setIsupload(0);
        saved.setWidth(400);
        saved.setHeight(300);
        saved.save();

        Router.myPhotos(caller, null);
        MyPhotosActivity photos = Lists.opened(caller);
        // The uploaded tab holds only m1; the saved record must not appear there.
        assertEquals(1, Lists.rows(photos, 1).getAdapter().getItemCount());
        // Tapping the local radio button moves the pager to page 1, whose RecyclerView fills
        // asynchronously, hence the await.
        photos.findViewById(R.id.activity_my_photos_rb_local).performClick();
        ViewPager pager = photos.findViewById(R.id.activity_my_photos_viewpager);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView local = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recyclerView);
        Lists.await(() -> local.getAdapter().getItemCount() == 1);

        Router.noUpload(caller);
        RecyclerView list = Lists.rows(Lists.opened(caller), 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Confirming the dialog uploads the saved photo; afterwards the list empties and the local
        // table holds no NotUploadDynamic rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Lists.await(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(DataSupport.findAll(NotUploadDynamic.class).isEmpty());
        // Index 4 is the fifth key, after d0, d1, d2 and m1, which picks the upload only while the
        // store's dynamics map keeps insertion order.
        DynamicPicture uploaded = server.store.dynamics.get(server.store.dynamics.keySet().toArray()[4]);
        assertEquals("u1", uploaded.getUserid());
        // The uploaded picture's url must be the tail of some stored file path, tying the new
        // dynamic to the file the server received.
        assertTrue(server.store.files.keySet().stream().anyMatch(path -> path.endsWith(uploaded.getPicList().get(0).getUrl())));
    }

    @Test
    public void theDynamicsICommentedOn() throws Exception {
        for (String id : new String[]{"d2", "d0"}) {
            // Both comments are by u1, with createdate in seconds: d2's is now and d0's is 60
            // seconds earlier, so d2 should come first.
            server.store.comments.put(id, Arrays.asList(Lists.GSON.fromJson("{id:'c" + id + "',sendid:'u1',content:'评" + id
                    + "',createdate:'" + (System.currentTimeMillis() / 1000 - (id.equals("d2") ? 0 : 60)) + "'}", DynamicComment.class)));
        }
        // The comment on d1 is by u2, so d1 must stay out of my list of two.
        server.store.comments.put("d1", Arrays.asList(Lists.GSON.fromJson("{id:'x',sendid:'u2',content:'别人',createdate:'1'}", DynamicComment.class)));
        Router.userCommentDynamicList(caller);
        RecyclerView list = Lists.rows(Lists.opened(caller), 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 shows d2's newer comment, which confirms newest-first order.
        assertEquals("评d2", ((TextView) list.getChildAt(0).findViewById(R.id.comment_content)).getText().toString());

        List<Uri> routes = Lists.routes();
        list.getChildAt(1).performClick();
        // Tapping row 1, the row for d0, routes to d0 by param_id.
        assertEquals("d0", routes.get(0).getQueryParameter("param_id"));
    }
}
