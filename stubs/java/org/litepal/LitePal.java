/*
 * Stand-in for LitePal 1.x (org.litepal), which no registry serves: a small working replacement
 * with only the members the app calls. Each model class gets a table of its own, named after the
 * class, with a column per field, in one database on the platform's SQLite. The Application
 * gives it its context with initialize, as it does for the real library.
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        return sContext;
    }
}
