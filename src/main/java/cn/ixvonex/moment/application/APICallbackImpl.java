/*
 * Supplies the network layer's settings through the APICallback interface: server base addresses,
 * a connectivity check, an on-disk cache location, cache size, timeouts, per-request headers, and
 * a hook that rewrites form bodies. The only state is the application Context captured at
 * construction, which isOnline, cacheDir and getApplicationContext all read. getRequestBody also
 * reads the token from LocalConfig each time it runs, so LocalConfig must be initialised before
 * the first form request is built.
 */
package cn.ixvonex.moment.application;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.annotation.Nullable;

import cn.ixvonex.moment.component.network.netservice.APICallback;
import cn.ixvonex.moment.config.LocalConfig;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class APICallbackImpl implements APICallback {

    /**
     * Application context, or null when the constructor received null; isOnline and cacheDir
     * depend on it.
     */
    Context applicationContext;
    private static final String CACHE_DIR = "gi";
    public static final int CACHE_MAX_AGE = 60;
    public static final int CACHE_MAX_STALE = 2419200;
    public static final int CACHE_SIZE = 10485760;
    public static final int TIMEOUT_CONNECT = 30000;
    public static final int TIMEOUT_READ = 15000;
    public static final int TIMEOUT_WRITE = 10000;

    /**
     * Keeps the application context rather than the given one, so holding this callback does not
     * keep an Activity alive.
     */
    public APICallbackImpl(Context context) {
        if (context != null) {
            this.applicationContext = context.getApplicationContext();
        }
    }

    /**
     * 是否切换到测试环境
     * @return true 代表切换到测试环境
     */
    private boolean isDebugServer() {
        return false;
    }

    @Override
    public String baseHttpUrl() {
        // A JVM system property named moment.server, if set, takes the place of the default base
        // address.
        return System.getProperty("moment.server", "http://app.photo-service.example:8877/");
    }

    @Override
    public String baseHttpsUrl() {
        return "https://app.api.car-service.example";
    }

    @Override
    public boolean isOnline() {
        // Any exception here, including the NullPointerException from a null context, is logged
        // and the method falls through to report online; a null active network reports offline.
        try {
            ConnectivityManager cm = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo == null ? false : netInfo.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Nullable
    @Override
    public File cacheDir() {
        if (applicationContext != null) {
            File baseDir = null;
            //检查sd卡可用性,并且获取相应的缓存目录
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                baseDir = applicationContext.getExternalCacheDir();
            } else {
                baseDir = applicationContext.getCacheDir();
            }

            if(baseDir != null){
                // The cache lives in a fixed subdirectory under whichever root was chosen.
                return new File(baseDir, CACHE_DIR);
            }
        }
        return null;
    }

    @Override
    public int cacheSize() {
        // 10 * 1024 * 1024 = 10485760, the same value as CACHE_SIZE; the timeout methods below
        // likewise return the values of the matching TIMEOUT_ constants.
        return 10 * 1024 * 1024;
    }

    @Override
    public int timeoutConnect() {
        return 30 * 1000;
    }

    @Override
    public int timeoutRead() {
        return 15 * 1000;
    }

    @Override
    public int timeoutWrite() {
        return 10 * 1000;
    }

    @Override
    public HashMap<String, String> getRequestHeaders(String path) {
        // A fresh empty map on each call, so no extra headers are sent for any path.
        return new HashMap<>();
    }

    @Override
    public void onResponse401(URL unauthorizedURL) {

    }

    @Override
    public RequestBody getRequestBody(RequestBody originalReqBody) {
        // Only URL-encoded form bodies are rewritten; multipart bodies, other body types and null
        // pass through unchanged.
        if(!(originalReqBody instanceof MultipartBody) && originalReqBody instanceof FormBody){
            FormBody originalFormBody = (FormBody)originalReqBody;
            String token_param_name = "server_token";

            // The token goes first and the original fields follow in order: a form a=1, b=2
            // becomes server_token, a=1, b=2; an empty form yields a body holding only the token.
            FormBody.Builder bodyBuilder = new FormBody.Builder().add(token_param_name , LocalConfig.getToken());
            for(int i=0, len = originalFormBody.size(); i<len; i++){
                String name = originalFormBody.name(i);
                if(token_param_name.equals(name)){//已经存在token参数
                    // If the caller already set the token field, the partly built copy is dropped
                    // and the original body is kept, so the token is never sent twice.
                    return originalReqBody;
                }
                bodyBuilder.add(name , originalFormBody.value(i));
            }

            return bodyBuilder.build();
        }

        return originalReqBody;
    }

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }
}
