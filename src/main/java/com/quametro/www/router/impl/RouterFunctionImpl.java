/*
 * Holds fixed RouterFunction instances that ignore their context and URI and each return one
 * preset RouterResponse. Callers can hand back a ready outcome, success or a specific failure,
 * wherever a function is expected, without running any action.
 */
package com.quametro.www.router.impl;

import android.content.Context;
import android.net.Uri;

import com.quametro.www.router.RouterFunction;
import com.quametro.www.router.RouterResponse;

public class RouterFunctionImpl {
    /**
     * Each constant has no state, so the same object can be returned for any number of requests.
     */
    public static final RouterFunction EMPTY_SUCCESS = new RouterFunction() {
        @Override
        public RouterResponse request(Context context, Uri uri) {
            return RouterResponse.SUCCESS;
        }
    };

    public static final RouterFunction EMPTY_FAILURE_EXEC_METHOD = new RouterFunction() {
        @Override
        public RouterResponse request(Context context, Uri uri) {
            return RouterResponse.FAILURE_EXEC_ACTION;
        }
    };

    public static final RouterFunction EMPTY_FAILURE_PARSE = new RouterFunction() {
        @Override
        public RouterResponse request(Context context, Uri uri) {
            return RouterResponse.FAILURE_PARSE;
        }
    };

    public static final RouterFunction EMPTY_FAILURE_PARSE_PARAM_REQUIRE = new RouterFunction() {
        @Override
        public RouterResponse request(Context context, Uri uri) {
            return RouterResponse.FAILURE_PARSE_PARAM_REQUIRED;
        }
    };


    public static final RouterFunction EMPTY_FAILURE_PARSE_NO_ROUTE = new RouterFunction() {
        @Override
        public RouterResponse request(Context context, Uri uri) {
            return RouterResponse.FAILURE_PARSE_NO_ROUTE;
        }
    };

}
