/*
 * Stand-in for the zxing-library wrapper's ZXingLibrary (no registry serves it). The library reads
 * the screen size here for its scan screen; nothing in the app opens a scan screen, so there is
 * nothing to set up.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
