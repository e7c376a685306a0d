/*
 * Maps URIs to annotated methods of the runtime subclass and picks one to run. On first lookup,
 * the class's own methods that carry RouterAnnotation are indexed by a key built from the
 * annotation. Each lookup turns the URI into a scheme|host|path key, tests it against every
 * indexed key, and keeps the highest-priority match whose required query parameters are present.
 * The winner is wrapped in an action that invokes the method on this table with the context and
 * URI.
 */
package com.quametro.www.router.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quametro.www.router.RouterAction;
import com.quametro.www.router.RouterAnnotation;
import com.quametro.www.router.RouterTable;
import com.quametro.www.router.RouterTableItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RouterTableImpl extends RouterTable{
    public static final String SCHEME_DEFAULT = "ixvonex";
    private Map<String,Method> routerMap;

    @Override
    public RouterTableItem getTableItem(Context context, Uri uri) {
        return getTableItem(uri);
    }

    protected RouterTableItem getTableItem(Uri uri) {
        // An empty map is rebuilt on every call, so a subclass with no annotated methods rescans
        // its methods on each lookup.
        if (routerMap == null || routerMap.size() == 0) {
            initRouterMap();
        }
        String key = getRouterKey(uri);
        // Starting at -1 with a strict > test means only priorities of 0 or more can win. On equal
        // priority, the first entry met in HashMap order is kept.
        int priority = -1;
        Method matchMethod = null;

        for (Iterator<Map.Entry<String, Method>> it = routerMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Method> entry = it.next();
            String mapKey = entry.getKey();

            if (isRouterKeyMatch(key, mapKey)) {
                int p = getPriority(mapKey);
                if (p > priority) {
                    //必须校验之后，才能保存最大方法。
                    if(isParamValid(entry.getValue().getAnnotation(RouterAnnotation.class), uri)) {
                        priority = p;
                        matchMethod = entry.getValue();
                    }
                }
            }
        }
        return matchMethod == null ? null : generateRouterTableItem(priority, matchMethod);
    }

    /**
     * 校验必要参数是否满足，如果不满足，则不允许执行
     */
    protected boolean isParamValid(RouterAnnotation annotation, Uri uri) {
        boolean rsp = false;
        // Each entry is either "name", which needs the query parameter present, or "name=value",
        // which needs it to be equal. For example, {"id", "type=1"} passes for ?id=3&type=1 but
        // fails for ?id=3&type=2 and for ?id=3.
        String[] paramRequire = annotation.paramRequire();
        try {
            for (String param : paramRequire) {
                if (param.contains("=")) {
                    // An entry such as "type=" splits to one element, so params[1] throws and the
                    // catch returns false.
                    String[] params = param.split("=");
                    String value = uri.getQueryParameter(params[0]);
                    if (!params[1].equals(value)) {
                        return rsp;
                    }
                } else {
                    if (uri.getQueryParameter(param) == null) {
                        return rsp;
                    }
                }
            }
            rsp = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsp;
    }

    public void initRouterMap() {
        routerMap = new HashMap<>();
        Class<?> clazz = getClass();
        // getDeclaredMethods covers only methods declared on the runtime class itself, not
        // inherited ones. Two methods that produce the same key leave only the one put last.
        for (Method method : clazz.getDeclaredMethods()) {
            RouterAnnotation routerAnnotation = method.getAnnotation(RouterAnnotation.class);
            if (routerAnnotation != null) {
                String key = getRouterKey(routerAnnotation);
                routerMap.put(key, method);
            }
        }
    }

    @Override
    public boolean isMatch(String uri) {
        return isMatch(Uri.parse(uri));
    }

    @Override
    public boolean isMatch(Uri uri) {
        return getTableItem(uri) == null ? false : true;
    }

    protected String getRouterKey(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            host = "";
        }
        //配合isRouterKeyMatch实现
        StringBuffer sb = new StringBuffer();
        sb.append(uri.getScheme()).append("|").append(host).append("|").append(uri.getPath());
        return sb.toString();
    }

    protected String getRouterKey(RouterAnnotation annotation) {
        String scheme = annotation.scheme();
        if (TextUtils.isEmpty(scheme)) {
            scheme = SCHEME_DEFAULT;
        }
        //配合isRouterKeyMatch实现
        StringBuffer sb = new StringBuffer();
        // Key format is "priority|pathLevel|scheme|host|path", for example
        // "5|1|ixvonex|user|/detail". getPriority and isRouterKeyMatch read fields by position,
        // so this order must stay in sync. A "|" inside a value shifts the fields.
        sb
                .append(annotation.priority() + "")
                .append("|")

                .append(annotation.pathLevel())
                .append("|")

                .append(scheme)
                .append("|")

                .append(annotation.host())
                .append("|")

                .append(annotation.path());
        return sb.toString();
    }

    protected int getPriority(String annotationKey) {
        return Integer.parseInt(annotationKey.split("\\|")[0]);
    }

    protected boolean isRouterKeyMatch(String uriKey, String annotationKey) {
        // The -1 limit keeps trailing empty fields, so an empty host or path still yields all
        // positions that are indexed below.
        String[] annotationKeyArr = annotationKey.split("\\|", -1);
        int pathLevel = Integer.parseInt(annotationKeyArr[1]);
        String annotationScheme = annotationKeyArr[2];
        String annotationHost = annotationKeyArr[3];
        String annotationPath = annotationKeyArr[4];

        String[] uriKeyArr = uriKey.split("\\|", -1);
        String uriScheme = uriKeyArr[0];
        String uriHost = uriKeyArr[1];
        String uriPath = uriKeyArr[2];

        //schema必须要配置正确
        if (!annotationScheme.equals(uriScheme)) {
            return false;
        }
        //未指定host时匹配任意host
        if (TextUtils.isEmpty(annotationHost) || (uriHost != null && uriHost.contains(annotationHost))) {

            if (pathLevel == 0)
                return true;

            try{
                // Splitting "/detail/5" gives ["", "detail", "5"]. Segment 0 is the empty text
                // before the leading slash, which is why comparison starts at index 1.
                String[] annotationPathArr = annotationPath.split("/");
                String[] uriPathArr = uriPath.split("/");
                if (annotationPathArr.length != uriPathArr.length) {
                    return false;
                }

                // Only the first pathLevel segments are compared, and a segment written as {name}
                // accepts any value. For example, "/detail/{id}" with pathLevel 2 matches
                // "/detail/5". A pathLevel beyond the segment count throws and is caught as no
                // match.
                for (int i = 1; i <= pathLevel; i++) {
                    if (annotationPathArr[i].equals(uriPathArr[i]) || annotationPathArr[i].matches("\\{.*\\}")) {
                        continue;
                    }
                    return false;
                }
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    private RouterTableItem generateRouterTableItem(int priority, Method method) {
        // The action keeps this table as its target, so the method runs on the same instance whose
        // map found it.
        RouterAction action = new RouterMethodAction(this, method);
        return new RouterTableItem(priority, action);
    }

    private class RouterMethodAction implements RouterAction {
        Method method;
        Object instance;

        public RouterMethodAction(Object instance, Method method) {
            this.instance = instance;
            this.method = method;
        }

        @Override
        public void call(Context context, Uri uri) throws InvocationTargetException, IllegalAccessException {
            // The annotated method must accept (Context, Uri) in that order. An exception thrown
            // inside it arrives wrapped in InvocationTargetException.
            method.invoke(instance, context, uri);
        }
    }
}
