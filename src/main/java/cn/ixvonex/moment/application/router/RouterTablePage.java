/*
 * Router table that turns /page uris into activity launches. page serves the "ixvonex" scheme by
 * resolving type to a PageMap constant and checking its annotated params; pageLocal serves the
 * local scheme by loading type directly as a class. Both first check login through the callback,
 * set the uri as intent data, apply any cached intent flags, let the callback veto the start, and
 * use startActivityForResult when a request code is present. Failures are rethrown as
 * RuntimeException.
 */
package cn.ixvonex.moment.application.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quametro.www.router.RouterAnnotation;

public class RouterTablePage extends RouterTableImplBase {
    public static final String PATH_PAGE = "/page";
    public static final String QUERY_PARAM_TYPE = "type";
    public static final String QUERY_PARAM_FOR_RESULT_CODE = "activity_for_result_code";
    public static final String SCHEME_LOCAL = "timepic";

    private RouterTablePageCallback callback;



    public RouterTablePage(RouterTablePageCallback callback) {
        // The same object goes to the base class for needLogin, and a typed reference is kept here
        // for onStartActivity.
        super(callback);
        this.callback=callback;
    }

    @RouterAnnotation(scheme = "ixvonex", path = PATH_PAGE, paramRequire = QUERY_PARAM_TYPE)
    public void page(Context context, Uri uri) throws  IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        // When needLogin returns true the callback has already opened the login screen, so nothing
        // is started here.
        if (!needLogin(context, uri)) {


            String type = uri.getQueryParameter(QUERY_PARAM_TYPE);

            try {
                PageMap pageMap = PageMap.valueOf(type);
                // Reads the annotation placed on the enum constant itself, found as the public
                // field named after the constant.
                RouterAnnotation annotation = pageMap.getClass()
                        .getField(pageMap.name())
                        .getAnnotation(RouterAnnotation.class);

                // This exception is caught below and wrapped, so callers see a RuntimeException.
                if (annotation != null && !isParamValid(annotation, uri))
                    throw new IllegalAccessException("lack of required params");

                String clz = pageMap.getClz();
                Class<?> mClz = Class.forName(clz);

                Intent intent = new Intent(context, mClz);

                // The whole uri becomes the intent data, so the started activity can read every
                // query parameter, such as param_id.
                intent.setData(uri);
                checkIntentFlag(context, uri, intent);
                boolean needStart = true;
                if (callback != null) {
                    needStart = callback.onStartActivity(context, uri, intent);
                }
                if (needStart) {
                    String request_code = uri.getQueryParameter(QUERY_PARAM_FOR_RESULT_CODE);
                    // Without activity_for_result_code the activity starts normally; otherwise the
                    // value must parse as an int and context must be an Activity, or the error is
                    // wrapped below.
                    if (TextUtils.isEmpty(request_code)) {
                        context.startActivity(intent);
                    } else {
                        ((Activity) context).startActivityForResult(intent, Integer.parseInt(request_code));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                throw new RuntimeException(e);
            }

        }
    }
    @RouterAnnotation(scheme = SCHEME_LOCAL, path = PATH_PAGE, paramRequire = QUERY_PARAM_TYPE)
    public void pageLocal(Context context, Uri uri) throws  IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        // Here type is a full class name; there is no PageMap lookup and no required-param check.
        String type = uri.getQueryParameter(QUERY_PARAM_TYPE);
        pageDirectStartActivity(context,uri,type);
    }
    private void pageDirectStartActivity(Context context, Uri uri, String type) throws ClassNotFoundException {
        // When true, the login screen is already open and the launch below is skipped.
        boolean goto_login = needLogin( context,uri);


        try {
        if (!goto_login) {

            String clz = type;

            Class<?> mClz = Class.forName(clz);

            Intent intent = new Intent(context, mClz);

            intent.setData(uri);
            checkIntentFlag(context, uri, intent);
            boolean needStart = true;
            if (callback != null) {
                needStart = callback.onStartActivity(context, uri, intent);
            }
            if (needStart) {
                String request_code = uri.getQueryParameter(QUERY_PARAM_FOR_RESULT_CODE);
                if (TextUtils.isEmpty(request_code)) {
                    context.startActivity(intent);
                } else {
                    ((Activity) context).startActivityForResult(intent, Integer.parseInt(request_code));
                }
            }
        }

        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void checkIntentFlag(Context context, Uri uri, Intent intent) {
        try{
            // Uses the string that Router.KEY_INTENT_FLAG holds; getCache removes it, so the flags
            // apply to one launch only. setFlags replaces the intent's flags, and a value that is
            // not an Integer fails the cast and is only logged.
            Object flag=Router.getCache("intent_flag");
            if(flag!=null){
                intent.setFlags((int)flag);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Returns "" for a null uri or a parse failure, otherwise the parameter value, which is null
     * when the key is absent.
     */
    private static String getQuery(String uri, String key) {
        String publish_info = "";
        if (uri != null) {
            try {
                publish_info = Uri.parse(uri).getQueryParameter(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return publish_info;
    }

    /**
     * Constants name the accepted type values of the "ixvonex" scheme. Each holds its activity
     * class name, and its RouterAnnotation lists required params.
     */
    enum PageMap {
        ;

        private final String mClz;
        PageMap(String clz) {
            mClz = clz;
        }
        public String getClz() {
            return mClz;
        }
    }

    /**
     * Adds the start veto to the login check; when onStartActivity returns false the intent is
     * built but not launched.
     */
    public static abstract class RouterTablePageCallback implements RouterTableImplCallback {
        public abstract boolean onStartActivity(Context context, Uri uri, Intent intent);

    }

}
