/*
 * Looks up the platform status_bar_height dimension by name and converts it to pixels, or returns
 * 0 when it is missing.
 */
package cn.ixvonex.moment.application.base;

import android.content.Context;

public class ScreenUtil {

    /** 状态栏高度（像素），取不到时为 0 */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
