package cn.ixvonex.moment.module.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.module.user.SearchUserListActivity;

/** J34: the photo-source dialog starts the album pick or the camera on its host. */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoFragmentTest {

    @Test
    public void startsTheAlbumOrTheCameraOnTheHost() {
        Activity host = Robolectric.buildActivity(SearchUserListActivity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        SelectPhotoFragment album = show(host);
        album.getDialog().findViewById(R.id.photo_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(1, pick.requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(album.isAdded());

        show(host).getDialog().findViewById(R.id.photo_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(0, camera.requestCode);
    }

    private static SelectPhotoFragment show(Activity host) {
        SelectPhotoFragment fragment = new SelectPhotoFragment();
        fragment.show(host.getFragmentManager(), "photo");
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }
}
