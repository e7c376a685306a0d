/*
 * Two ways to read screen size: direct reads from the application context's display metrics, and a
 * cached copy set once by init.
 */
package cn.ixvonex.moment.component.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸：init 时记下屏幕宽高（像素），也可按 Context 即时读取。
 */
public class PhoneUtils {
    /**
     * Stays 0 until init runs; getWidthPixels and getHeightPixels do not read the screen
     * themselves.
     */
    private static int widthPixels;
    private static int heightPixels;

    public static void init(Context context) {
        widthPixels = getScreenWidth(context);
        heightPixels = getScreenHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getWidthPixels() {
        return widthPixels;
    }

    public static int getHeightPixels() {
        return heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        // Going through the application context means any Context, including an Activity, gives
        // the same metrics.
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }
}
