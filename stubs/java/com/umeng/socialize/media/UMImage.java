/*
 * Stand-in for Umeng U-Share's UMImage (see com.umeng.socialize.ShareAction): a share thumbnail.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
