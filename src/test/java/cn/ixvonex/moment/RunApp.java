/*
 * Builds whichever activity the manifest marks as the launcher, runs the main looper until the
 * seeded server has had time to answer, then prints each visible view with its id, text and window
 * bounds. The server is started and API initialised before the activity is built, and the server
 * is stopped at the end.
 */
package cn.ixvonex.moment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.server.MomentServer;

/**
 * Starts the app: the backend stand-in (with its sample content), then the manifest's launcher
 * activity with the real Application, and prints the visible view tree. Not a test (its name
 * matches no surefire include); run it by name:
 *
 *   mvn -q test -Dtest=RunApp [-Drobolectric.graphicsMode=NATIVE]
 *
 * With NATIVE graphics (x86_64) it also writes target/app/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // seed() returns the server itself, so the sample content is in place before startForApp
        // runs.
        MomentServer server = new MomentServer().seed();
        System.out.println("== server " + server.startForApp());
        Application app = RuntimeEnvironment.getApplication();
        API.init(new APICallbackImpl(app));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        System.out.println("== started " + app.getClass().getName() + " / " + cls.getName());
        // setup() takes the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // 30 steps of 100 ms give about 3 s of looper time. The 50 ms real sleep in each step
        // gives other threads about 1.5 s of wall time to reply.
        for (int i = 0; i < 30; i++) { // let the first answers of the server arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(root, 0, tree);
        System.out.print(tree);
        // The screenshot is taken only in NATIVE graphics mode. In other modes only the tree is
        // printed.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            // The bitmap takes the decor view's laid-out size. A zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and mkdirs creates target/app when it
            // is missing.
            File png = new File("target/app/screen.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect. Try-with-resources
                // closes the stream even when compress throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot " + png.getPath());
        }
        server.stop();
    }

    /**
     * Walks the tree depth-first, indenting two spaces per level.
     */
    private static void dump(View v, int depth, StringBuilder sb) {
        // A view that is not VISIBLE, or is 0x0, is skipped together with its whole subtree. A
        // 0x40 view is still printed, because both sides must be zero.
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 && v.getHeight() == 0) {
            return;
        }
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws a RuntimeException for ids that are not resource ids,
            // such as generated ones, so the hex id is printed instead.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        // Each line ends with the window position and size, for example TextView #title "Hi" [0,63
        // 720x96].
        sb.append(" [").append(xy[0]).append(',').append(xy[1]).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            // Children are visited in child order, one level deeper.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
    }
}
