/*
 * Application entry point built on a daemon base class: it declares two extra processes, each
 * paired with a service and a receiver, then in onCreate initialises networking, storage, routing,
 * analytics, maps, chat, push and crash reporting in sequence. It also computes screen-based
 * dimensions into static fields that other screens read, and installs CrashHandler last. The
 * static instance is set first in onCreate, so it exists for every component initialised after it.
 */
package cn.ixvonex.moment.application;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.ixvonex.moment.application.daemon.Receiver1;
import cn.ixvonex.moment.application.daemon.Receiver2;
import cn.ixvonex.moment.application.daemon.Service1;
import cn.ixvonex.moment.application.daemon.Service2;
import cn.ixvonex.moment.application.router.RouterManager;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.utils.PhoneUtils;
import cn.ixvonex.moment.component.utils.PixelUtils;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.umeng.UmengManager;

import com.example.gaodesdk.AMapManager;
import com.example.umenganalytics.UMengAnalyticsManager;
import com.marswin89.marsdaemon.DaemonApplication;
import com.marswin89.marsdaemon.DaemonConfigurations;
import com.pingplusplus.android.PingppLog;
import com.tencent.bugly.Bugly;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import io.rong.imkit.RongIM;
import io.rong.push.RongPushClient;

import org.litepal.LitePal;

public class MyApplication extends DaemonApplication {
    /**
     * Static layout sizes in pixels, filled once in onCreate; they stay 0 until then.
     */
    public static int rootwidth = 0;
    public static int margin = 0;
    public static int albumWidth = 0;
    public static int albumHeight = 0;
    public static int dynamicHeight = 0;
    public static int dynamicWidth = 0;
    public static MyApplication instance;
    public JCVideoPlayerStandard VideoPlaying;


    @Override
    protected DaemonConfigurations getDaemonConfigurations() {
        // Each configuration names a process plus the canonical class names of the service and
        // receiver that run in it; the base class receives both configurations and the listener.
        final DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                "cn.ixvonex.moment:process1",
                Service1.class.getCanonicalName(),
                Receiver1.class.getCanonicalName());

        final DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                "cn.ixvonex.moment:process2",
                Service2.class.getCanonicalName(),
                Receiver2.class.getCanonicalName());

        DaemonConfigurations.DaemonListener listener = new MyDaemonListener();

        return new DaemonConfigurations(configuration1, configuration2, listener);
    }
    @Override
    public void attachBaseContextBeforeDaemon(Context base) {}
    @Override
    public void attachBaseContextAfterDaemon(Context base) {
        // MultiDex is installed in the after-daemon hook, so classes in secondary dex files are
        // loadable before onCreate runs.
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ZXingLibrary.initDisplayOpinion(this);
        RongPushClient.registerMiPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        RongPushClient.registerHWPush(this);

        // API gets its callback before LocalConfig is initialised; the callback reads LocalConfig
        // only when it builds a request body.
        API.init(new APICallbackImpl(this));
        LocalConfig.init(this);
        LitePal.initialize(this);
        PhoneUtils.init(this);
        //路由表数据初始化
        RouterManager.init();

        UmengManager.init(this);


        UMengAnalyticsManager.init(this);

        AMapManager.init(this);

        RongIM.init(this);

        //极光推送初始化
        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);


        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        margin = PixelUtils.dp2px(4,getApplicationContext());
        int screenwidth = PhoneUtils.getScreenWidth(getApplicationContext());
        // Usable row width is screen width minus 78 dp; on a 1080 px screen where dp2px(78) gives
        // 234, rootwidth is 846 and each album item 211 px, the remainder lost to integer
        // division.
        rootwidth = screenwidth - PixelUtils.dp2px(78, getApplicationContext());
        int albumItemWidth = rootwidth/4;
        dynamicWidth = albumItemWidth;
        dynamicHeight = albumItemWidth;
        albumHeight = albumItemWidth;

        PingppLog.DEBUG = false;
        // Installed last, so CrashHandler keeps as its fallback whatever default handler the
        // libraries initialised above left in place.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

    }

    /**
     * Listener for the daemon processes; every callback is empty, so it only fills the
     * configuration's listener slot.
     */
    class MyDaemonListener implements DaemonConfigurations.DaemonListener {
        @Override
        public void onPersistentStart(Context context) {
        }

        @Override
        public void onDaemonAssistantStart(Context context) {
        }

        @Override
        public void onWatchDaemonDaed() {
        }
    }
}
