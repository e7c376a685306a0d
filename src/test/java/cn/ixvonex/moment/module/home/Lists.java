package cn.ixvonex.moment.module.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.example.gaodesdk.AMapManager;
import com.quametro.www.router.RouterCallback;
import com.quametro.www.router.RouterFunction;
import com.quametro.www.router.RouterResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.APICallbackImpl;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.server.MomentServer;
import cn.ixvonex.moment.server.Store;

/** What the list tests share: the server and the device's fix, stored data, waiting for rows. */
public final class Lists {
    public static final com.google.gson.Gson GSON = new com.google.gson.Gson();
    public static final double LAT = 39.9;
    public static final double LNG = 116.4;

    /** Starts the server for the app, logs u1 in and hands the device a fix at LAT, LNG. */
    public static MomentServer start() throws Exception {
        MomentServer server = new MomentServer();
        server.startForApp();
        API.init(new APICallbackImpl(RuntimeEnvironment.getApplication()));
        UserSession.login(user(server, "u1", "我"));
        Location device = new Location("gps");
        device.setLatitude(LAT);
        device.setLongitude(LNG);
        AMapManager.getInstance().onLocationChanged(new AMapLocation(device));
        return server;
    }

    public static User user(MomentServer server, String id, String name) {
        User user = GSON.fromJson("{id:'" + id + "',userDetails:{userid:'" + id
                + "',fullname:'" + name + "',headportrait:'a/" + id + ".jpg'}}", User.class);
        server.store.users.put(id, user);
        return user;
    }

    /** A dynamic as submitDynamic stores it: uploaded n seconds after 1,000,000 s, at lat, lng. */
    public static DynamicPicture dynamic(MomentServer server, String id, String userid, int n, double lat, double lng, String poiname) {
        DynamicPicture d = GSON.fromJson("{id:'" + id + "',userid:'" + userid + "',uploadtime:'"
                + (1000000 + n) + "',dynamictype:'PIC',latitude:'" + lat + "',longitude:'" + lng + "',poiname:'" + poiname
                + "',city:'北京',address:'北京" + poiname + "',browsingnumber:'0',praisenumber:0,"
                + "picList:[{url:'DYNAMIC/" + id + ".jpg',width:'400',height:'300'}],"
                + "userDetails:{userid:'" + userid + "',fullname:'作者" + userid + "'},"
                + "userDynameicExtends:{sumrewardnum:'0'}}", DynamicPicture.class);
        server.store.dynamics.put(id, d);
        return d;
    }

    /** Sets one field of a stored dynamic (poiuid, privacyType, ...), as submitDynamic would have stored it. */
    public static void set(MomentServer server, String id, String field, String value) {
        com.google.gson.JsonObject json = GSON.toJsonTree(server.store.dynamics.get(id)).getAsJsonObject();
        json.addProperty(field, value);
        server.store.dynamics.put(id, GSON.fromJson(json, DynamicPicture.class));
    }

    /** n dynamics d0..d(n-1) by u2 at the fix, d0 the newest. */
    public static void dynamics(MomentServer server, int n) {
        for (int i = n - 1; i >= 0; i--) {
            dynamic(server, "d" + i, "u2", n - i, LAT, LNG, "故宫");
        }
    }

    /** Idles the main looper until the condition holds (at most about 10 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** The list on the screen, laid out once it holds at least n rows. */
    public static RecyclerView rows(Activity screen, final int n) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Scrolls down until the list holds more than n rows: the next page. */
    public static void nextPage(final RecyclerView list, final int n) throws Exception {
        await(() -> {
            list.scrollBy(0, 400);
            return list.getAdapter().getItemCount() > n;
        });
    }

    /** The routes asked for from now on, as URIs (a route runs even when its screen is not in the build). */
    public static List<Uri> routes() {
        final List<Uri> routes = new ArrayList<>();
        Router.getInstance().addListener(new RouterCallback() {
            public RouterFunction onRequest(android.content.Context context, RouterFunction function) {
                return function;
            }

            public RouterResponse onResponse(android.content.Context context, RouterResponse response) {
                return response;
            }

            public Uri onParse(Uri uri) {
                routes.add(uri);
                return uri;
            }

            public void onSuccess(RouterResponse response) {
            }

            public void onFailure(int code, String msg) {
            }

            public RouterResponse request(android.content.Context context, Uri uri) {
                return null;
            }
        });
        return routes;
    }

    /** A screen to route from. */
    public static Activity caller() {
        return Robolectric.setupActivity(Activity.class);
    }

    /** Starts the screen that the last route from the caller asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T opened(Activity caller) throws Exception {
        Intent next = shadowOf(caller).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A tag on a dynamic; a topic's tag (THEMATIC) carries the topic's id on each of its dynamics. */
    public static void tag(MomentServer server, String dynamicId, String id, String content, String type) {
        Store.Tag tag = new Store.Tag();
        tag.id = id;
        tag.dynamicid = dynamicId;
        tag.content = content;
        tag.tagtype = type;
        server.store.tags.put(dynamicId + "/" + id, tag);
    }
}
