/*
 * Puts a user callback behind a router function. onRequest(Context, RouterFunction) stores the
 * original function and returns this object in its place. Later, request runs the stored function
 * and then the abstract onRequest(Context, Uri).
 */
package com.quametro.www.router.impl;

import android.content.Context;
import android.net.Uri;

import com.quametro.www.router.RouterFunction;
import com.quametro.www.router.RouterResponse;

public abstract class RouterSimpleCallback extends RouterEmptyCallback {
    private RouterFunction originRouterFunction;

    @Override
    public RouterFunction onRequest(Context context, RouterFunction routerFunction) {
        this.originRouterFunction = routerFunction;
        return this;
    }

    @Override
    public RouterResponse request(Context context, Uri uri) {
        try {
            originRouterFunction.request(context, uri);
            // The stored function's own response is ignored, and only the callback's boolean picks
            // SUCCESS or FAILURE_EXEC_CALLBACK. Any exception also yields that failure, including
            // the one raised when no function was stored first.
            return onRequest(context, uri) ? RouterResponse.SUCCESS : RouterResponse.FAILURE_EXEC_CALLBACK;
        } catch (Exception e) {
            e.printStackTrace();
            return RouterResponse.FAILURE_EXEC_CALLBACK;
        }
    }

    /**
     * 真实的回调业务逻辑
     */
    public abstract boolean onRequest(Context context, Uri uri);

    @Override
    public void onSuccess(RouterResponse rsp){

    }

    @Override
    public void onFailure(int rspCode, String uri){

    }
}
