/*
 * Reads the installed app's versionCode through the PackageManager using the app's own package
 * name, returning 0 if that lookup throws NameNotFoundException.
 */
package cn.ixvonex.moment.component.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtils {

    /** 已安装版本的 versionCode，取不到时为 0 */
    public static int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
