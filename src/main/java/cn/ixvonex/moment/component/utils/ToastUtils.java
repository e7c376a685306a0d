/*
 * Shows short or long toasts through the application context of the given context; showd returns
 * without showing anything.
 */
package cn.ixvonex.moment.component.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String content) {
        Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    public static void showd(Context context, String content) {
    }

    public static void showLong(Context context, String content) {
        Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_LONG).show();
    }

}
