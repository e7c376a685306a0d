/*
 * Stand-in for Umeng U-Share's UMWeb (see com.umeng.socialize.ShareAction): a web page to share.
 */
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
