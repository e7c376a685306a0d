/*
 * Tests MainActivity under Robolectric, each test with a reset file provider and a fresh server
 * from AppTesting that tearDown stops. The tests cover the drawer and the double back press, token
 * renewal on resume with logout when the server has dropped the session, and the version-update
 * dialog and DownloadService. They also check the material zip being fetched and unpacked, and the
 * location upload after a reverse geocode. Work that goes through the server is awaited with
 * AppTesting.waitFor before asserting.
 */
package cn.ixvonex.moment.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.gaodesdk.AMapManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.AppTesting;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.model.Version;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.version.DownloadService;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.server.MomentServer;

/** The program's first screen: the shell, the session, the updates and the location upload. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used to read started services and activities and the material SharedPreferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MomentServer server;

    @Before
    public void setUp() throws Exception {
        AppTesting.resetFileProvider();
        server = AppTesting.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDrawerFollowsItsEventAndTwoBackPressesExit() {
        MainActivity activity = AppTesting.launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.main_drawer);
        // The same event toggles the drawer: the first post opens it, the second closes it, and
        // animate runs the slide so isDrawerOpen reflects the end state.
        RxBus.post(RxEvent.mOpenDrawerLayout);
        AppTesting.animate(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        RxBus.post(RxEvent.mOpenDrawerLayout);
        AppTesting.animate(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // The first back press only shows the toast and keeps the activity; the second, within the
        // toast's window, finishes it.
        pressBack(activity);
        assertTrue(ShadowToast.showedToast("再按一次退出"));
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachResumeRenewsTheTokenAndAClosedSessionLogsOutToTheLogin() throws Exception {
        AppTesting.login(server, "u1", "Ada");
        List<Uri> routes = AppTesting.routes();
        ActivityController<MainActivity> main = AppTesting.launch();
        // Launch renews the token asynchronously; the wait ends once the server holds the token
        // the app stored locally.
        AppTesting.waitFor(() -> server.store.tokens.contains(LocalConfig.getToken()));
        assertTrue(server.store.tokens.contains(LocalConfig.getToken()));
        String first = LocalConfig.getToken();
        assertTrue(UserSession.isLogin());

        // The server no longer has u1's session, so the renewal on the next resume must end in a
        // logout.
        server.store.sessions.remove("u1"); // the server has ended the session
        main.pause().resume();
        // Both a route and a changed token are awaited, since the logout route and the new token
        // come from the same resume.
        AppTesting.waitFor(() -> !routes.isEmpty() && !first.equals(LocalConfig.getToken()));
        assertTrue(server.store.tokens.contains(LocalConfig.getToken()));
        assertFalse(first.equals(LocalConfig.getToken()));
        assertFalse(UserSession.isLogin());
        // The first route recorded after the session ends is the login screen.
        assertEquals("cn.ixvonex.moment.module.user.LoginActivity", AppTesting.target(routes.get(0)));
    }

    @Test
    public void aNewerVersionOffersTheDownloadAndCancellingAForcedOneClosesTheApp() throws Exception {
        Version version = new Version();
        version.setVersioncode(2);
        version.setFilepath("apk/moment-2.apk");
        version.setUpdatedescription("新的滤镜");
        // "0" makes the update optional; the same object is switched to "1" further down to make
        // it forced.
        version.setMandatoryupgrade("0");
        server.store.versions.add(version);
        // Server files are keyed by "/timepic/" plus the relative path the version reports, so
        // this is what the download fetches.
        server.store.files.put("/timepic/apk/moment-2.apk", new byte[]{1, 2, 3});
        AppTesting.launch();
        AppTesting.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新的滤镜", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(app).getNextStartedService();
        // Launch can start other services too, so started services are skipped until the
        // DownloadService intent appears.
        while (download != null && !DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertEquals("apk/moment-2.apk", download.getStringExtra("downloadUrl"));
        // The service is run by hand with startId 1; once it has the bytes it should open them
        // with an ACTION_VIEW intent of the APK MIME type.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // A one-slot array lets the lambda store the intent it found for the assertion below.
        Intent[] started = new Intent[1];
        AppTesting.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(started[0].getAction()));
        assertEquals("application/vnd.android.package-archive", started[0].getType());

        version.setMandatoryupgrade("1");
        // Clearing the dialog record makes the next wait see the forced launch's dialog and not
        // the one from the first launch.
        ShadowAlertDialog.reset();
        MainActivity forced = AppTesting.launch().get();
        AppTesting.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // In the forced dialog the neutral button cancels, and cancelling must finish the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forced.isFinishing());
    }

    @Test
    public void aChangedMaterialPackIsDownloadedAndUnzipped() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("filters/warm.txt"));
            out.write("warm".getBytes(StandardCharsets.UTF_8));
        }
        // Served at "/timepic/" plus materialaddress, and fetched because materialversion "3"
        // differs from the stored one.
        server.store.files.put("/timepic/material/res-3.zip", zip.toByteArray());
        Map<String, String> material = new HashMap<>();
        material.put("materialversion", "3");
        material.put("materialaddress", "material/res-3.zip");
        server.store.material = material;

        AppTesting.launch();
        // The stored version changes to "3" only after the zip is handled, so the wait also covers
        // the unpacking.
        AppTesting.waitFor(() -> "3".equals(app.getSharedPreferences("materialres", Context.MODE_PRIVATE).getString("materialversion", "")));
        // Entries unpack under external storage, inside the package name's img_cache folder,
        // keeping their own path.
        File unpacked = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/img_cache/filters/warm.txt");
        assertEquals("warm", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theLocationIsUploadedForTheLoggedInUser() throws Exception {
        AppTesting.login(server, "u1", "Ada");
        Location device = new Location("gps");
        device.setLatitude(39.92);
        device.setLongitude(116.39);
        // The fix and the geocode are both set before launch so the upload finds them ready.
        AMapManager.getInstance().onLocationChanged(new AMapLocation(device));
        PoiItem poi = new PoiItem("p2", new LatLonPoint(39.92, 116.39), "景山公园", "景山西街44号");
        poi.setProvinceName("北京市");
        poi.setCityName("北京市");
        poi.setAdName("东城区");
        RegeocodeAddress address = new RegeocodeAddress();
        address.setDistrict("东城区");
        address.setPois(Collections.singletonList(poi));
        AMapManager.getInstance().onRegeocodeSearched(new RegeocodeResult(null, address), 1000);

        AppTesting.launch();
        AppTesting.waitFor(() -> server.store.locations.containsKey("u1"));
        Map<String, String> sent = server.store.locations.get("u1");
        assertNotNull(sent);
        // Coordinates go up as strings, and city and street come from the POI's city name and
        // title.
        assertEquals("116.39", sent.get("longitude"));
        assertEquals("39.92", sent.get("latitude"));
        assertEquals("北京市", sent.get("city"));
        assertEquals("景山公园", sent.get("street"));
    }

    private static void pressBack(MainActivity activity) {
        // Both key down and key up are sent, as a real back press would send them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
