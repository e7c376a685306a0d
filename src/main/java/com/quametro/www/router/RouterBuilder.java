/*
 * Builds a Uri step by step with Uri.Builder, either from an existing uri or from scratch, and
 * sends it to the given BaseRouter. Each setter returns the builder for chaining, and each route
 * call builds a fresh Uri.
 */
package com.quametro.www.router;

import android.content.Context;
import android.net.Uri;

public class RouterBuilder {

    Context context;
    Uri.Builder builder;
    BaseRouter baseRouter;
    /**
     * Set once host() runs, including the call that build() makes itself, so build() supplies an
     * empty host at most once.
     */
    private boolean hostSeted = false;

    private RouterBuilder() {
    }

    /**
     * 基于原有uri构造
     * @param uri  Uri
     */
    public RouterBuilder(Context context, BaseRouter baseRouter, Uri uri) {
        this.context = context;
        this.baseRouter = baseRouter;
        builder = uri.buildUpon();
    }

    /**
     * 全新的路径
     */
    public RouterBuilder(Context context, BaseRouter baseRouter) {
        this.context = context;
        this.baseRouter = baseRouter;
        builder = Uri.EMPTY.buildUpon();
    }

    public RouterBuilder schema(String schema) {
        this.builder.scheme(schema);
        return this;
    }

    public RouterBuilder host(String host) {
        this.builder.authority(host);
        hostSeted = true;
        return this;
    }

    public RouterBuilder path(String path) {
        // Replaces any path already on the builder rather than appending a segment.
        this.builder.path(path);
        return this;
    }

    public RouterBuilder appendQuery(String key, int value) {
        // Numbers and booleans become their Java string form, e.g. 3 gives "3" and true gives
        // "true"; a repeated key is appended again, not replaced.
        this.builder.appendQueryParameter(key, "" + value);
        return this;
    }

    public RouterBuilder appendQuery(String key, long value) {
        this.builder.appendQueryParameter(key, "" + value);
        return this;
    }

    public RouterBuilder appendQuery(String key, double value) {
        this.builder.appendQueryParameter(key, "" + value);
        return this;
    }

    public RouterBuilder appendQuery(String key, boolean value) {
        this.builder.appendQueryParameter(key, "" + value);
        return this;
    }

    public RouterBuilder appendQuery(String key, String value) {
        this.builder.appendQueryParameter(key, value);
        return this;
    }

    // build Uri
    public Uri build() {
        if (!hostSeted) {
            //未设置host时默认设置为空字符串
            host("");
        }
        return this.builder.build();
    }

    //run
    public RouterResponse route() {
        return baseRouter.routeInternal(context, build());
    }

    public RouterResponse route(RouterCallback callback) {
        return baseRouter.routeInternal(context, build(), callback);
    }
}
