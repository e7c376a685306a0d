/*
 * Routes a URI through the set BaseRouterTable in four stages: the uri is rewritten, resolved to a
 * RouterFunction, executed, and its RouterResponse post-processed. At each stage the global
 * listeners run in the order they were added, then the optional per-call callback, each receiving
 * the previous one's output. Exceptions are turned into fixed failure responses instead of
 * propagating.
 */
package com.quametro.www.router;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRouter {

    private BaseRouterTable routerTable;
    private List<RouterCallback> listeners = new ArrayList<>();

    public BaseRouter() {
    }

    //region routeInternal
    protected final RouterResponse routeInternal(Context context, String url) {
        return routeInternal(context, url, null);
    }

    protected final RouterResponse routeInternal(Context context, String url,
                                                 RouterCallback callback) {
        RouterResponse response;
        try {
            Uri uri = Uri.parse(url);
            // Exceptions thrown while routing are caught by the Uri overload, so this catch covers
            // Uri.parse.
            response = routeInternal(context, uri, callback);
        } catch (Exception e) {
            e.printStackTrace();
            response = RouterResponse.FAILURE_PARSE;
        }
        return response;
    }

    protected final RouterResponse routeInternal(Context context, Uri uri) {
        return routeInternal(context, uri, null);
    }

    protected final RouterResponse routeInternal(Context context, Uri uri, RouterCallback callback) {
        RouterResponse response;
        try {
            //1.解析--全局或当前
            for (RouterCallback listener : listeners) {
                uri = listener.onParse(uri);
            }
            if(null != callback) {
                uri = callback.onParse(uri);
            }
            //2.匹配函数--全局或当前（可以替换函数，从而用来定制不同的函数）
            RouterFunction request = parse(context, uri);
            for (RouterCallback listener : listeners) {
                request = listener.onRequest(context, request);
            }
            if(null != callback) {
                request = callback.onRequest(context, request);
            }
            //3.执行函数
            RouterResponse innerResponse = request(context, uri, request);
            //4.完成--全局和当前
            response = response(context, innerResponse, callback);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            // When an exception occurs before response(), the callback's onSuccess and onFailure
            // are not called.
            response = RouterResponse.FAILURE_ROUTE;
        }
        return response;
    }
    //endregion


    //region Do
    private RouterFunction parse(Context context, Uri uri) {
        if (routerTable != null) {
            return routerTable.parse(context, uri);
        }
        throw new RuntimeException("Should set a BaseRouter Table to the BaseRouter before using it!");
    }

    private RouterResponse request(Context context, Uri uri, RouterFunction function) {
        return function.request(context, uri);
    }

    private RouterResponse response(Context context, RouterResponse innerResponse, RouterCallback
            callback) {
        for (RouterCallback listener : listeners) {
            innerResponse = listener.onResponse(context, innerResponse);
        }
        if (callback != null) {
            innerResponse = callback.onResponse(context, innerResponse);
            // Success means code 200; any other code, including the 0 of a default-constructed
            // response, goes to onFailure with the response's code and message.
            if (innerResponse.isSuccess()) {
                callback.onSuccess(innerResponse);
            } else {
                callback.onFailure(innerResponse.getCode(), innerResponse.getMessage());
            }
        }
        return innerResponse;
    }
    //endregion

    //region listener
    //监听器（全局）
    public void addListener(RouterCallback listener) {
        // There is no removal and no duplicate check, so a listener added twice runs twice at each
        // stage.
        listeners.add(listener);
    }
    //endregion

    //region setter
    //路径表（保存）
    public void setRouterTable(BaseRouterTable routerTable) {
        this.routerTable = routerTable;
    }
    //endregion

    //region getter
    public BaseRouterTable getRouterTable() {
        return routerTable;
    }
    //endregion
}
