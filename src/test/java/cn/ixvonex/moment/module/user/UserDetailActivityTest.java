/*
 * Drives the profile editor end to end against a local MomentServer. It logs in user u1 and opens
 * the screen through the router. It then checks that saving with an empty name only raises a
 * toast, and walks the avatar flow from the photo-source dialog through the album-pick and crop
 * results to the upload. Finally it edits name, sex, birthday and signature and saves. The
 * assertions read both the app's session and the server's store, and count the update requests, so
 * the refused save must not have sent one.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.server.MomentServer;

/** J8: edit my profile, with a new avatar picked from the album, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {
    /**
     * Assigned by Profiles.start at the start of the test and stopped after it.
     */
    private MomentServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editsTheProfileWithANewAvatar() throws Exception {
        server = Profiles.start();
        Profiles.login(Profiles.user(server, "u1", "Ada"));
        // Set before the screen opens, so any external-storage check the avatar flow makes finds
        // storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The route is issued from Profiles.caller(), and Profiles.open then yields the started
        // screen of the given class.
        Router.pageLocal(Profiles.caller(), "cn.ixvonex.moment.module.user.UserDetailActivity");
        final UserDetailActivity activity = Profiles.open(UserDetailActivity.class);
        EditText name = activity.findViewById(R.id.user_name);
        // The field is prefilled from the logged-in user created just above.
        assertEquals("Ada", name.getText().toString());

        // an empty name is refused before anything is sent
        name.setText("");
        // title_right is the save action; with an empty name it stops at the toast, which the
        // single updateUserInfo request counted at the end confirms.
        activity.findViewById(R.id.title_right).performClick();
        assertTrue(ShadowToast.showedToast("请输入昵称"));

        // avatar: album, crop, upload
        activity.findViewById(R.id.avatar).performClick();
        // The dialog's options are plain text views, so the album choice is found by its label
        // anywhere under the content view.
        clickText((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "相册选取");
        // The album is started for result, so its intent is taken from the shadow's queue of
        // for-result starts.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file must be a real decodable image, so a 40x40 JPEG is written into the
        // cache directory.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        writeImage(photo);
        // Returning RESULT_OK with a file Uri makes the screen go on to start the crop, which the
        // next line picks up.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output file in EXTRA_OUTPUT, and since Robolectric launches no
        // crop app, the test writes the cropped image there itself.
        writeImage(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The result intent is empty; the screen is left to read the cropped image from the output
        // file it chose.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload runs asynchronously, so the test polls for the success toast instead of
        // checking once.
        Profiles.await(() -> ShadowToast.showedToast("上传头像成功"));

        name.setText("Ada L.");
        activity.findViewById(R.id.female).performClick();
        activity.findViewById(R.id.user_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May, which is why the saved birthday reads
        // 1995-05-12.
        picker.updateDate(1995, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so the date-set callback has updated the field before the save
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.user_sign)).setText("hello");
        activity.findViewById(R.id.title_right).performClick();
        // A successful save finishes the screen, so waiting for that ensures the server's reply
        // has reached the session before it is read.
        Profiles.await(activity::isFinishing);

        UserDetails saved = UserSession.getUserDetail();
        assertEquals("Ada L.", saved.getFullname());
        assertEquals("SEX_FEMALE", saved.getSex());
        assertEquals("1995-05-12", saved.getBirthday());
        assertEquals("hello", saved.getSignature());
        assertTrue(saved.getHeadportrait().startsWith("USERIMG/"));
        // The server keeps uploaded files under /timepic/ followed by the avatar path saved on the
        // profile.
        assertTrue(server.store.files.containsKey("/timepic/" + saved.getHeadportrait()));
        assertEquals("Ada L.", server.store.users.get("u1").getUserDetails().getFullname());
        assertEquals(1, server.requests().stream().filter(p -> p.endsWith("updateUserInfo.nla")).count());
    }

    /**
     * Depth-first search by exact text; it returns only when a direct child of the current group
     * matches.
     */
    private static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                child.performClick();
                return;
            } else if (child instanceof ViewGroup) {
                clickText((ViewGroup) child, text);
            }
        }
    }

    /**
     * Creates parent folders first, because the crop output path may lie in a directory that does
     * not exist yet; try-with-resources closes the stream so the file is complete before a result
     * is delivered.
     */
    private static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
