/*
 * Base router table that holds the login-check callback and the shared query names. needLogin
 * returns the callback's answer, or false when no callback was given, so a table built without one
 * never redirects to login.
 */
package cn.ixvonex.moment.application.router;

import android.content.Context;
import android.net.Uri;

import com.quametro.www.router.impl.RouterTableImpl;

public class RouterTableImplBase extends RouterTableImpl implements RouterTablePageKey {
    public static final String QUERY_VALUE_TRUE = "true";
    public static final String QUERY_PARAM_LOGIN = "login";
    public static final String HOST_DEFAULT="timepic";
    public static final String QUERY_PARAM_TITLE = "title";
    RouterTableImplCallback callback;

    public RouterTableImplBase(RouterTableImplCallback callback) {
        this.callback = callback;
    }

    protected boolean needLogin(Context context, Uri uri) throws ClassNotFoundException {
        return callback != null ? callback.needLogin(context,uri) : false;
    }


    public interface RouterTableImplCallback {
        boolean needLogin(Context context,Uri uri);
    }

}
