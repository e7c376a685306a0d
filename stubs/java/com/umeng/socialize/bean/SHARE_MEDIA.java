/*
 * Stand-in for Umeng U-Share's SHARE_MEDIA (see com.umeng.socialize.UMShareAPI): the platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
