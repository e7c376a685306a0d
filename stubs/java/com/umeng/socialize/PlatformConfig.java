/*
 * Stand-in for Umeng U-Share's PlatformConfig (see UMShareAPI): the platform keys are taken and not
 * used, as no platform account can be had.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
