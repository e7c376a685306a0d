/*
 * Lazily builds a single Retrofit APIService from settings supplied by an APICallback. init must
 * run before the first get, because get reads the timeouts, cache directory and base URL from the
 * callback. Calling init again discards the service, so the next get rebuilds it. Every request
 * passes through CallbackInterceptor, which adds headers, replaces the body and reports 401
 * replies. Observable results are subscribed on the io scheduler and delivered on the Android main
 * thread.
 */
package cn.ixvonex.moment.component.network.netservice;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求入口：init 保存设置，get 返回唯一的 APIService。
 * 请求在 io 线程执行，结果回到主线程。
 */
public class API {

    /**
     * Set by init; get dereferences it without a null check, so init must come first.
     */
    private static APICallback sCallback;
    /**
     * Created by the first get and reused by later calls until init clears it.
     */
    private static APIService sService;

    public static synchronized void init(APICallback callback) {
        sCallback = callback;
        sService = null;
    }

    /**
     * Synchronized together with init, so two threads calling get at the same time build only one
     * service.
     */
    public static synchronized APIService get(Context context) {
        if (sService == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(sCallback.timeoutConnect(), TimeUnit.MILLISECONDS)
                    .readTimeout(sCallback.timeoutRead(), TimeUnit.MILLISECONDS)
                    .writeTimeout(sCallback.timeoutWrite(), TimeUnit.MILLISECONDS)
                    .addInterceptor(new CallbackInterceptor(sCallback));
            // A null directory means responses are not cached.
            File cacheDir = sCallback.cacheDir();
            if (cacheDir != null) {
                // cacheSize is the cache's maximum size in bytes.
                client.cache(new Cache(cacheDir, sCallback.cacheSize()));
            }
            sService = new Retrofit.Builder()
                    .baseUrl(sCallback.baseHttpUrl())
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new MainThreadCallAdapterFactory())
                    .build()
                    .create(APIService.class);
        }
        return sService;
    }

    /** 请求头、请求体（server_token）与 401 交给 APICallback。 */
    private static class CallbackInterceptor implements Interceptor {
        private final APICallback callback;

        CallbackInterceptor(APICallback callback) {
            this.callback = callback;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // Headers are chosen by the request's encoded path, for example /user/info. header()
            // replaces any existing header with the same name.
            for (Map.Entry<String, String> header : callback.getRequestHeaders(request.url().encodedPath()).entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            // Bodiless requests such as GET keep no body. Otherwise the callback's body replaces
            // the original, and the HTTP method is kept.
            if (request.body() != null) {
                try {
                    builder.method(request.method(), callback.getRequestBody(request.body()));
                } catch (JSONException e) {
                    // intercept may only throw IOException, so the JSONException is wrapped and
                    // OkHttp reports it as a failed call.
                    throw new IOException(e);
                }
            }
            Response response = chain.proceed(builder.build());
            // The 401 is reported with the original request URL, but the response is still
            // returned unchanged.
            if (response.code() == 401) {
                callback.onResponse401(request.url().url());
            }
            return response;
        }
    }

    /** RxJava 1 的 Observable：io 线程订阅，主线程回调。 */
    private static class MainThreadCallAdapterFactory extends CallAdapter.Factory {
        /**
         * The delegate's Observables subscribe on Schedulers.io(), so the network call runs off
         * the main thread.
         */
        private final CallAdapter.Factory rx = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        @SuppressWarnings("unchecked")
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returns null for return types the RxJava factory cannot adapt, which lets Retrofit
            // try other factories.
            final CallAdapter<Object, Object> delegate = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
            if (delegate == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // observeOn moves only the emissions to the main thread; the request itself
                    // still runs on io.
                    return ((Observable<?>) delegate.adapt(call)).observeOn(AndroidSchedulers.mainThread());
                }
            };
        }
    }
}
