/*
 * Hosts the main screen: a content area with the home fragment and a left drawer, 85% of screen
 * width, holding the user fragment. On create it starts background work in order: location
 * permission, local database, push registration, a service, the IM connection, an update check, a
 * location upload loop every 5 seconds, and a check for a newer material zip. It then subscribes
 * to bus events for login, drawer toggling, exit and logout. Each resume refreshes the access
 * token and may force a relogin, and the zip download reports back through the DownloadListener
 * callbacks, which unzip it and record its version.
 */
package cn.ixvonex.moment.module.home;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.daemon.Service1;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.APIUtils;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.FileDownLoader;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.PhoneUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.utils.version.UpdateChecker;
import cn.ixvonex.moment.component.utils.zip.DirTraversal;
import cn.ixvonex.moment.component.utils.zip.ZipUtils;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.PermissionHandler;
import cn.ixvonex.moment.config.RongManager;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.find.view.TaskDetailDialog;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.fragment.HomeFragment;
import cn.ixvonex.moment.module.user.fragment.UserFragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.gaodesdk.AMapManager;
import com.huawei.android.pushagent.api.PushManager;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.tablemanager.Connector;

import rx.Subscription;
import rx.functions.Action1;

public class MainActivity extends BaseActivity implements FileDownLoader.DownloadListener {

    /**
     * Bus subscriptions made in initEvent; each is unsubscribed in onDestroy so the callbacks stop
     * referencing this activity.
     */
    private Subscription rxBusSubscription;
    private Subscription drawerSubscription;
    private Subscription exitSubscription;
    private Subscription logoutSubscription;

    /**
     * Preferences file "materialres"; its "materialversion" key holds the material zip version
     * last unzipped, written only after a successful unzip in onSuccess.
     */
    private SharedPreferences sharedPreferences;

    private PermissionHandler mPermissionHandler;

    private DrawerLayout main_drawer;
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always show it.
     */
    private long exitTime = 0;
    /**
     * Created on the activity's thread when the activity is constructed, so runnables posted here,
     * including each later LocRunnable pass, run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Directory under external storage where res.zip is downloaded and unpacked; set in initData
     * before getRes so the network and download callbacks see the real path.
     */
    private String cachePath = "";
    /**
     * Server version found by getRes, kept until onSuccess saves it after unzipping; it is written
     * on the network callback thread and read in the download callback.
     */
    private String materialversion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintoo);
        setImmerseLayout();
        initView();
        initData();
        initEvent();
    }

    public void initView() {
        main_drawer = (DrawerLayout) findViewById(R.id.main_drawer);
        FrameLayout framelayout_left = (FrameLayout) findViewById(R.id.framelayout_left);
        ViewGroup.LayoutParams params = framelayout_left.getLayoutParams();
        // The drawer panel is sized before its fragment is added, e.g. a 1080 px wide screen gives
        // (int)(1080 * 0.85) = 918 px.
        params.width = (int) (PhoneUtils.getScreenWidth(this) * 0.85);
        framelayout_left.setLayoutParams(params);

        HomeFragment mHomeFragment = new HomeFragment();
        UserFragment mUserFragment = new UserFragment();

        // Both fragments go in one transaction: home in the content frame, the user fragment in
        // the drawer frame.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.framelayout_content, mHomeFragment)
                .replace(R.id.framelayout_left, mUserFragment)
                .commit();
    }

    /**
     * Order matters: the permission handler exists before the location request uses it, and the
     * preferences and cache path are set before getRes, whose asynchronous callbacks read both.
     */
    public void initData() {
        mPermissionHandler = new PermissionHandler(this);
        reuqestLocationPermission();
        // Opens the LitePal database, creating its tables if they do not exist yet.
        Connector.getDatabase();
        PushManager.requestToken(this);

        PushManager.enableReceiveNormalMsg(this, true);

        sharedPreferences = getSharedPreferences("materialres", MODE_PRIVATE);
        cachePath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/img_cache";

        startService(new Intent(this, Service1.class));//启动Service
        RongManager.init(getApplicationContext()).connect(true);//启动融云
        new UpdateChecker(this).update();//启动版本更新
        // start runs the first pass on a new thread; each later pass is posted to handler.
        new LocRunnable().start();//每5秒上传一次位置

        getRes();
    }

    public void initEvent() {
        // On login, reconnect the IM client and bind this device's push registration id to the new
        // user id.
        rxBusSubscription = RxBus.toObservable(RxEvent.LOGIN.class).subscribe(new Action1<RxEvent.LOGIN>() {
            @Override
            public void call(RxEvent.LOGIN login) {
                RongManager.getManager().connect(true);//登录重新连接一次
                submitJpushRegisterId(UserSession.getUserId());
            }
        });
        drawerSubscription = RxBus.toObservable(RxEvent.OpenDrawerLayout.class).subscribe(new Action1<RxEvent.OpenDrawerLayout>() {
            @Override
            public void call(RxEvent.OpenDrawerLayout message) {
                if (main_drawer.isDrawerOpen(Gravity.START)) {
                    main_drawer.closeDrawer(Gravity.START);
                } else {
                    main_drawer.openDrawer(Gravity.START);
                }
            }
        });
        exitSubscription = RxBus.toObservable(RxEvent.EXIT.class).subscribe(new Action1<RxEvent.EXIT>() {
            @Override
            public void call(RxEvent.EXIT message) {
                MainActivity.this.finish();
            }
        });

        // Logout from the bus passes false, so the session ends without routing to the login
        // screen.
        logoutSubscription = RxBus.toObservable(RxEvent.LOGOUT.class).subscribe(new Action1<RxEvent.LOGOUT>() {
            @Override
            public void call(RxEvent.LOGOUT logout) {
                RongIM.getInstance().logout();//退出融云
                MainActivity.this.logout(false);
            }
        });

        handleIntent();
    }

    /**
     * 处理消息中的任务信息
     */
    private void handleIntent() {
        // Three independent checks on the launching intent: a true "newtask" extra opens the task
        // dialog for "taskid", a non-empty "sixin" extra posts RxEvent.rcm, and for a logged-in
        // user a data URI with a non-empty taskid query parameter also opens the dialog. Each
        // dialog uses the task id as its fragment tag.
        Intent intent = getIntent();
        if (intent.hasExtra("newtask") && intent.getBooleanExtra("newtask", false)) {
            String taskid = getIntent().getStringExtra("taskid");
            TaskDetailDialog detailDialog = TaskDetailDialog.getInstance(taskid);
            detailDialog.setFlag(true);
            detailDialog.show(getFragmentManager(), taskid);
        }
        if (intent.hasExtra("sixin")) {
            String sixin = getIntent().getStringExtra("sixin");
            if (!TextUtils.isEmpty(sixin)) {
                RxBus.post(RxEvent.rcm);
            }
        }

        // Links are acted on only when a user is logged in; otherwise the URI is ignored.
        if (UserSession.isLogin()) {
            Uri uri = intent.getData();
            if (uri != null) {//支持通过链接打开app
                String taskid = uri.getQueryParameter("taskid");
                if (!TextUtils.isEmpty(taskid)) {
                    TaskDetailDialog detailDialog = TaskDetailDialog.getInstance(taskid);
                    detailDialog.setFlag(true);
                    detailDialog.show(getFragmentManager(), taskid);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideImm();
        // Runs on every resume, so the access token is refreshed each time the screen comes back.
        getToken();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the link query of an intent delivered to this running activity is handled; the
        // newtask and sixin extras are read only from the launching intent in handleIntent.
        if (UserSession.isLogin()) {
            Uri uri = intent.getData();
            if (uri != null) {//支持通过链接打开app
                String taskid = uri.getQueryParameter("taskid");
                if (!TextUtils.isEmpty(taskid)) {
                    TaskDetailDialog detailDialog = TaskDetailDialog.getInstance(taskid);
                    detailDialog.setFlag(true);
                    detailDialog.show(getFragmentManager(), taskid);
                }
            }
        }
    }

    /**
     * Location upload loop. On each pass, when logged in and both a location and a reverse-geocode
     * result are present, it sends coordinates plus province, city, district, street and place
     * name, preferring the first POI's fields and falling back to the address's own fields when a
     * POI field is empty. Every pass schedules exactly one next pass 5000 ms later, either in the
     * empty-POI branch before returning or at the end.
     */
    class LocRunnable extends Thread {

        @Override
        public void run() {
            if (UserSession.isLogin()) {
                AMapLocation location = AMapManager.getLocation();
                RegeocodeResult mRegeocodeResult = AMapManager.getRegeocodeResult();

                if (mRegeocodeResult != null) {
                    RegeocodeAddress mRegeocodeAddress = mRegeocodeResult.getRegeocodeAddress();
                    if (location != null && mRegeocodeAddress != null) {
                        if (mRegeocodeAddress.getPois() == null || mRegeocodeAddress.getPois().size() == 0) {
                            // With no POI there is nothing to name the place, so the upload is
                            // skipped; the early return keeps the reschedule at the end from
                            // queuing a second pass.
                            handler.postDelayed(this, 5000);//5秒后再次请求
                            return;
                        }
                        PoiItem item = mRegeocodeAddress.getPois().get(0);

                        // The upload result is ignored either way; a failed pass is simply
                        // followed by the next one.
                        API.get(getActivity()).updateUserLocationInfo(LocalConfig.getToken(),
                                UserSession.getUserId(), location.getLongitude(), location.getLatitude(),
                                TextUtils.isEmpty(item.getProvinceName()) ? mRegeocodeAddress.getProvince() : item.getProvinceName(),
                                TextUtils.isEmpty(item.getCityName()) ? mRegeocodeAddress.getCity() : item.getCityName(),
                                mRegeocodeAddress.getDistrict(),
                                TextUtils.isEmpty(item.getTitle()) ? mRegeocodeAddress.getStreetNumber().getStreet() : item.getTitle(),
                                TextUtils.isEmpty(item.getAdName()) ? mRegeocodeAddress.getFormatAddress() : item.getAdName()
                        ).subscribe(new cn.ixvonex.moment.component.network.netservice.Callback<BaseResult>() {
                            @Override
                            protected void onFailure(int httpCode, int rcCode, String message) {
                            }

                            @Override
                            public void onSuccess(BaseResult result) {
                            }
                        });
                    }
                }
            }
            handler.postDelayed(this, 5000);//5秒后再次请求
        }
    }


    /**
     * Builds the JSON body {"userid":"<id>"} from the id as it stands before UserSession.logout()
     * runs, then tells the server. With reLogin true, the login screen opens only once the server
     * call succeeds.
     */
    private void logout(boolean reLogin) {
        String param = "{\"userid\":" + "\"" + UserSession.getUserId() + "\"" + "}";
        LogUtils.e(param);
        UserSession.logout();
        API.get(this).loginout(LocalConfig.getToken(), param)
                .subscribe(new SuccessCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        LogUtils.e("退出成功");
                        if (reLogin) {//是否进入登录页
                            Router.login(MainActivity.this);
                        }
                    }
                });
    }

    private void getToken() {
        // Fetches a fresh access token into LocalConfig. In parallel, a logged-in user's login
        // time is updated, and a "relogin" result of "1" forces logout(true), which sends the user
        // to login.
        API.get(this).accesstoken(APIUtils.getTokenParams())
                .subscribe(new SuccessCallback<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> stringBaseResult) {
                        LocalConfig.setToken(stringBaseResult.getResult());
                    }
                });

        if (UserSession.isLogin()) {
            API.get(this).updateUserLoginTime(UserSession.getUserId())
                    .subscribe(new SuccessCallback<BaseResult<Map<String, String>>>() {
                        @Override
                        public void onSuccess(BaseResult<Map<String, String>> stringBaseResult) {
                            // The literal comes first, so a missing "relogin" key gives false
                            // rather than throwing.
                            if ("1".equals(stringBaseResult.getResult().get("relogin"))) {
                                MainActivity.this.logout(true);
                            }
                        }
                    });
        }
    }


    /**
     * Binds the push registration id to userId on the server. Success means statecode 1:
     * isCodeSuccess is overridden to that rule and checked again in onSuccess, which logs either
     * the id or a failure message. Network failures are dropped.
     */
    private void submitJpushRegisterId(String userId) {
        final String registrationID = JPushInterface.getRegistrationID(this);
        API.get(this).submitJpushRegisterId(registrationID, userId)
                .subscribe(new cn.ixvonex.moment.component.network.netservice.Callback<BaseResult>() {
                    @Override
                    protected void onFailure(int httpCode, int rcCode, String message) {

                    }

                    @Override
                    protected boolean isCodeSuccess(BaseResult baseResult) {
                        int code = baseResult.getStatecode();
                        return 1 == code;
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (isCodeSuccess(result)) {
                            LogUtils.e(registrationID);
                        } else {
                            LogUtils.e("绑定JPush失败");
                        }
                    }
                });
    }

    /**
     * Asks the server for the latest material zip. When statecode is "1" and the result has a
     * "materialversion", that version is compared with the stored one; if they differ, the zip is
     * downloaded to cachePath/res.zip on a separate thread, with this activity as listener. For
     * example, stored "3" and server "4" starts a download, while equal versions do nothing. Empty
     * bodies, other codes and malformed JSON end quietly.
     */
    private void getRes() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(WebConfig.getFullPath("timepic/AppRtpMaterialZipController/queryNewVersion.nla"))
                .build();
        Call call = mOkHttpClient.newCall(request);

        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("获取资源失败!");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String baseResult = response.body().string();
                if (!TextUtils.isEmpty(baseResult)) {
                    try {
                        JSONObject baseJsonObject = new JSONObject(baseResult);
                        String statecode = baseJsonObject.optString("statecode");
                        if ("1".equals(statecode)) {
                            // The result field holds a JSON string, so it is parsed a second time.
                            String json = baseJsonObject.optString("result");
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.has("materialversion")) {
                                final String materialaddress = jsonObject.optString("materialaddress");
                                materialversion = jsonObject.optString("materialversion");
                                if (!sharedPreferences.getString("materialversion", "").equals(materialversion)) {

                                    new Thread() {
                                        @Override
                                        public void run() {
                                            DirTraversal.getFilePath(cachePath + "/", "res.zip");
                                            FileDownLoader.download(WebConfig.getFileFullPath(materialaddress), cachePath + "/res.zip", MainActivity.this);
                                        }
                                    }.start();

                                }
                            }
                        }
                    } catch (JSONException e) {

                    }

                }
            }
        });
    }


    private void reuqestLocationPermission() {
        // Asks only for fine location, with no follow-up callback passed.
        mPermissionHandler.sendPermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The permission handler sees the result first, then the base activity.
        mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //  处理二维码扫描结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10008 with data is handled. result_type 1 carries a decoded string
        // that must end in "taskview.do"; the task id is the second-to-last slash-separated
        // segment, e.g. "a/b/42/taskview.do" gives "42". result_type 2 is reported as a decode
        // failure, and other types are ignored.
        if (requestCode == 10008 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (result != null && result.endsWith("taskview.do")) {
                        String[] results = result.split("/");
                        String taskid = results[results.length - 2];
                        if (!TextUtils.isEmpty(taskid)) {
                            TaskDetailDialog detailDialog = TaskDetailDialog.getInstance(taskid);
                            detailDialog.setFlag(true);
                            detailDialog.show(getFragmentManager(), taskid);
                        } else {
                            ToastUtils.show(MainActivity.this, "未获取到任务ID");
                        }
                    } else {
                        ToastUtils.show(MainActivity.this, "请扫描这一刻相关的二维码");
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.show(MainActivity.this, "解析二维码失败");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disconnects the IM client and drops every live bus subscription before the base
        // teardown.
        RongIM.getInstance().disconnect();
        if (rxBusSubscription != null && !rxBusSubscription.isUnsubscribed()) {
            rxBusSubscription.unsubscribe();
        }
        if (drawerSubscription != null && !drawerSubscription.isUnsubscribed()) {
            drawerSubscription.unsubscribe();
        }
        if (exitSubscription != null && !exitSubscription.isUnsubscribed()) {
            exitSubscription.unsubscribe();
        }
        if (logoutSubscription != null && !logoutSubscription.isUnsubscribed()) {
            logoutSubscription.unsubscribe();
        }
        super.onDestroy();
        // Ends the whole app process once this activity is destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open drawer takes the back press by closing. Otherwise a press more than 2000 ms
        // after the last toast shows the toast and is consumed, while a second press within 2000
        // ms falls through to super; e.g. presses at t and t+1500 ms leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (main_drawer.isDrawerOpen(Gravity.START)) {
                main_drawer.closeDrawer(Gravity.START);
                return true;
            }
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                toast("再按一次退出");
                exitTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Download listener callback for the material zip. If the file at path exists, the cached
     * res.zip is unpacked into cachePath, and only then is the new version saved; a failed unzip
     * leaves the old version, so the next launch downloads again.
     */
    @Override
    public void onSuccess(String url, String path) {
        File file = new File(path);
        if (file.exists()) {
            File nfile = DirTraversal.getFilePath(cachePath + "/", "res.zip");

            try {
                ZipUtils.upZipFile(nfile, cachePath);
                SharedPreferences.Editor mEditor = sharedPreferences.edit();
                mEditor.putString("materialversion", materialversion);
                mEditor.apply();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Download progress is not shown.
     */
    @Override
    public void onUpdate(float v) {
    }

}
