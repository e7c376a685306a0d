/*
 * Converts between dp, sp and pixels using the display metrics of the given context, rounding to
 * the nearest int by adding 0.5 before truncating.
 */
package cn.ixvonex.moment.component.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class PixelUtils {

    /**
     * dp scales by densityDpi/160: at 480 dpi, 10dp is 10*3+0.5 = 30.5, which truncates to 30.
     */
    public static int dp2px(float dp, Context context) {
        Resources resource = context.getApplicationContext().getResources();
        DisplayMetrics dm = resource.getDisplayMetrics();
        float dpi = dm.densityDpi;
        return (int) (dp * (dpi / 160) + 0.5f);
    }

    public static int px2dp(float px, Context context) {
        Resources resource = context.getApplicationContext().getResources();
        DisplayMetrics dm = resource.getDisplayMetrics();
        float dpi = dm.densityDpi;
        return (int) (160 * px / dpi + 0.5f);

    }

    public static int sp2px(float spValue, Context context) {
        Resources r;
        // A null context falls back to the system resources, unlike the other three methods.
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        spValue = spValue * r.getDisplayMetrics().scaledDensity;
        return (int) (spValue + 0.5f);

    }

    public static int px2sp(float pxValue, Context context) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

}
