/*
 * Operation run for a matched route; RouterTableItem turns any exception it throws into a failure
 * response.
 */
package com.quametro.www.router;

import android.content.Context;
import android.net.Uri;

import java.lang.reflect.InvocationTargetException;

/**
 * 路由要执行的方法对象
 */
public interface RouterAction {

    void call(Context context, Uri uri) throws InvocationTargetException, IllegalAccessException;

}
