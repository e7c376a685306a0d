/*
 * Wraps the Umeng social SDK for third-party login with Weibo, QQ and WeChat. init registers each
 * platform's credentials with PlatformConfig and caches one UMShareAPI in a static field. Each
 * login or profile request first creates that instance if it is still missing, then casts the
 * given Context to an Activity for the SDK call. Results arrive through the caller's
 * UMAuthListener.
 */
package cn.ixvonex.moment.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 功能：第三方授权类
 */
public class UmengManager {
    /**
     * Shared SDK handle, created on first need and reused by every later call.
     */
    private static UMShareAPI mShareAPI = null;

    public static void
    init(Context context){
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                "http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        initShareApi(context);
    }

    /**
     * Once the handle exists, the context passed to later calls is not used here.
     */
    private static void initShareApi(Context context){
        if(mShareAPI == null){
            mShareAPI = UMShareAPI.get(context);
        }
    }

    public static void loginWeibo(Context context,UMAuthListener authListener){
        login(context, SHARE_MEDIA.SINA,authListener);
    }

    public static void loginQQ(Context context,UMAuthListener authListener){
        login(context, SHARE_MEDIA.QQ,authListener);
    }

    public static void loginWx(Context context,UMAuthListener authListener){
        login(context, SHARE_MEDIA.WEIXIN,authListener);
    }

    private static void login(Context context,SHARE_MEDIA shareMedia, UMAuthListener authListener){
        initShareApi(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        mShareAPI.doOauthVerify((Activity) context, shareMedia, authListener);
    }

    public static void getUserInfo(Context context,SHARE_MEDIA shareMedia, UMAuthListener authListener){
        initShareApi(context);
        mShareAPI.getPlatformInfo((Activity) context, shareMedia, authListener);
    }

    /**
     * Maps a platform to a short type string: for example, SHARE_MEDIA.WEIXIN gives "wxsession",
     * while null or any other platform gives "unknown".
     */
    public static String getType(SHARE_MEDIA platform) {
        if(SHARE_MEDIA.QQ.equals(platform)){
            return "qq";
        }else if(SHARE_MEDIA.WEIXIN.equals(platform)){
            return "wxsession";
        }else if(SHARE_MEDIA.SINA.equals(platform)){
            return "sina";
        }
        return "unknown";
    }

    /**
     * The hosting Activity forwards its result here so the SDK can finish the flow; this uses the
     * cached handle, so init, a login or getUserInfo must have run first.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        mShareAPI.onActivityResult(requestCode,resultCode,data);
    }
}
