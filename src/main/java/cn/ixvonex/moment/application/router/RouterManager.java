/*
 * Sets up routing at start-up: init builds a BaseRouterTable holding one RouterTablePage, installs
 * it on the Router singleton and attaches a listener, so it must run before any Router.route or
 * page call. The page callback handles the login redirect, using UserSession and the Router cache,
 * and always lets the table start the activity. The listener passes requests, responses and uris
 * through unchanged.
 */
package cn.ixvonex.moment.application.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.ixvonex.moment.module.function.UserSession;

import com.quametro.www.router.BaseRouterTable;
import com.quametro.www.router.RouterCallback;
import com.quametro.www.router.RouterFunction;
import com.quametro.www.router.RouterResponse;

public class RouterManager {
    private RouterManager() {
    }

    private static class Inner {
        public static final RouterManager instance = new RouterManager();
    }

    private static RouterManager getInstance() {
        return Inner.instance;
    }

    public static void init() {
        getInstance().initRouterTable();

    }

    private void initRouterTable() {
        BaseRouterTable routerTable = new BaseRouterTable();
        RouterTablePage.RouterTablePageCallback mCallback = new PageCallback();
        RouterTablePage routerTablePage = new RouterTablePage(mCallback);
        routerTable.register(routerTablePage);
        Router.getInstance().setRouterTable(routerTable);
        Router.getInstance().addListener( new MyRouterCallback());
    }




    private class PageCallback extends RouterTablePage.RouterTablePageCallback {
        @Override
        public boolean needLogin(Context context, Uri uri) {
            // Redirects only when no user is logged in and the uri carries login set exactly to
            // "true"; any other value or no login param lets the page open.
            boolean result = false;
            if (!UserSession.isLogin()) {
                String login = uri.getQueryParameter(RouterTableImplBase.QUERY_PARAM_LOGIN);
                if (!TextUtils.isEmpty(login) && login.equals(RouterTableImplBase.QUERY_VALUE_TRUE)) {
                    try {
                        Class<?> clz =Class.forName("cn.ixvonex.moment.module.user.LoginActivity");
                        Intent intent = new Intent(context, clz);
                        //不直接跳转，跳转到登录，登录成功后，通过缓存跳转
                        Router.setCache(Router.KEY_TO_URI,uri);
                        context.startActivity(intent);
                        // Returning true makes the table skip starting the requested activity.
                        result = true;
                    } catch (ClassNotFoundException e) {
                        // If LoginActivity cannot be loaded, result stays false and the requested
                        // page opens without login.
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        public boolean onStartActivity(Context context, Uri uri, Intent intent) {
            // Always true, so the table starts every intent it builds.
            return true;
        }
    }
    private class MyRouterCallback extends RouterCallback {
        @Override
        public RouterFunction onRequest(Context context, RouterFunction function) {
            return function;
        }

        @Override
        public RouterResponse onResponse(Context context, RouterResponse response) {
            return response;
        }

        @Override
        public Uri onParse(Uri uri) {
            return uri;
        }

        @Override
        public void onSuccess(RouterResponse response) {
        }

        @Override
        public void onFailure(int code, String msg) {
        }

        @Override
        public RouterResponse request(Context context, Uri uri) {
            // Returns null instead of a response, while the other hooks return their input
            // unchanged.
            return null;
        }
    }
}
