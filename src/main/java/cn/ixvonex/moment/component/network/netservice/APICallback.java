/*
 * Declares what the network layer needs from its host: base HTTP and HTTPS URLs, cache folder and
 * size, three timeouts, per-path headers, a request-body rewrite, online status and a hook for 401
 * responses.
 */
package cn.ixvonex.moment.component.network.netservice;

import android.content.Context;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONException;

public interface APICallback {
    String baseHttpUrl();

    String baseHttpsUrl();

    File cacheDir();

    int  cacheSize();

    int  timeoutConnect();

    int  timeoutRead();

    int  timeoutWrite();

    void onResponse401(URL requestUrl);

    Context getApplicationContext();

    HashMap<String,String> getRequestHeaders(String path);

    RequestBody getRequestBody(RequestBody newRequestBody) throws JSONException;

    boolean isOnline();

}
