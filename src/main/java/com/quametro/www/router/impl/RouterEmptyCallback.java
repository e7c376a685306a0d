/*
 * Supplies pass-through defaults for a router callback. The URI and the function come back
 * unchanged, request reports SUCCESS without doing any work, and the response is passed on as
 * given, so subclasses override only the steps they need.
 */
package com.quametro.www.router.impl;

import android.content.Context;
import android.net.Uri;

import com.quametro.www.router.RouterCallback;
import com.quametro.www.router.RouterFunction;
import com.quametro.www.router.RouterResponse;

public abstract class RouterEmptyCallback extends RouterCallback {
    @Override
    public Uri onParse(Uri uri) {
        return uri;
    }

    @Override
    public RouterFunction onRequest(Context context, RouterFunction routerFunction) {
        return routerFunction;
    }

    @Override
    public RouterResponse request(Context context, Uri uri) {
        return RouterResponse.SUCCESS;
    }

    @Override
    public RouterResponse onResponse(Context context, RouterResponse rsp) {
        return rsp;
    }
}
