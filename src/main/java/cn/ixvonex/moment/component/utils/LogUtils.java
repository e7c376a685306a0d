/*
 * Configures the Logger library once, when the class loads: a tag, three method lines, no thread
 * info, full level and an offset of two. Calls to e, d, json and xml return without logging.
 */
package cn.ixvonex.moment.component.utils;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

public class LogUtils {
    public static final String TAG = "ixvonex - test";
    public static final boolean DEBUG = false;
    static {
        Logger.init(TAG)
                .methodCount(3)
                .hideThreadInfo()
                .logLevel(LogLevel.FULL)
                .methodOffset(2);
    }

    public static void e(Object obj) {
    }

    public static void d(Object obj) {
    }

    public static void json(Object obj) {
    }

    public static void xml(Object obj) {
    }
}
