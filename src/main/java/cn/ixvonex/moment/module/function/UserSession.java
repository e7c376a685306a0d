/*
 * Keeps the logged-in user and that user's message manager in a lazily created singleton and
 * exposes them through static methods. The user is read from LocalConfig when the holder class
 * first loads, and again whenever the cached user is null. login and logout write through to
 * LocalConfig and then replace or clear the cached user and message manager. Accessors return an
 * empty string or null when no user is present. loginRequired either routes to the login screen or
 * runs the callback.
 */
package cn.ixvonex.moment.module.function;

import android.content.Context;
import android.text.TextUtils;

import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.config.LocalConfig;

import java.text.DecimalFormat;

public class UserSession {
    private User user;
    UserMessageManager userMessageManager;
    String rongYunToken;
    public static boolean rongImConnected;

    private UserSession() {
        user = LocalConfig.getUser();

        if (user != null) {
            userMessageManager = LocalConfig.getMessage(user.getId());
        }
    }

    private static class Inner {
        /**
         * Holder idiom: the instance is built the first time getIns touches Inner, and JVM class
         * initialisation makes that happen once.
         */
        public static final UserSession ins = new UserSession();
    }

    private static UserSession getIns() {
        return Inner.ins;
    }

    public static UserMessageManager getMessage() {
        // Creates an empty manager when none was loaded, for example before any login, so callers
        // get an object instead of null.
        if (getIns().userMessageManager == null) {
            getIns().userMessageManager = new UserMessageManager();
        }

        return getIns().userMessageManager;
    }


    public static void login(User user) {

        LocalConfig.setUser(user);
        getIns().user = user;
        getIns().userMessageManager = LocalConfig.getMessage(user.getId());
    }

    public static void logout() {
        LocalConfig.setUser(null);
        getIns().user = null;
        getIns().userMessageManager = null;
    }

    public static User getUser() {
        User user = getIns().user;

        // A null cache triggers a re-read from LocalConfig on each call, so a user stored there
        // after construction is picked up.
        if(user == null) {
            user = LocalConfig.getUser();
            getIns().user = user;
        }

        return user;
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    public static String getUserId() {
        User user = getUser();
        return user == null ? "" : user.getId();
    }

    public static String getUserFullName() {
        User user = getUser();
        return user == null ? "" : user.getUserDetails().getFullname();
    }





    public static String getAvatar() {
        return getUserDetail() == null ? "" : getUserDetail().getHeadportrait();
    }

    public static String getBalance() {
        // The pattern 0.00 gives two decimals, so a stored balance of 12.5 becomes 12.50.
        DecimalFormat df   = new DecimalFormat("0.00");
        User user = getUser();
        return user == null ? "" :df.format(Double.parseDouble(user.getUserExtend().getUserbalance()));


    }

    public static UserDetails getUserDetail() {
        User user = getUser();
        return user == null ? null : user.getUserDetails();
    }

    public static boolean isMe(User user) {
        return user != null && UserSession.getUserId().equals(user.getId());
    }

    public static boolean isMe(String userId) {
        // Empty ids are rejected first because getUserId returns an empty string when logged out,
        // which would otherwise match.
        return !TextUtils.isEmpty(userId) && UserSession.getUserId().equals(userId);
    }

    public String getRongYunToken() {
        return rongYunToken;
    }

    public void setRongYunToken(String rongYunToken) {
        this.rongYunToken = rongYunToken;
    }

    public static void loginRequired(Context context,LoginCallback callback){
        if (!isLogin()) {
           // The callback is not run on this path; the login screen is opened by class name
           // instead.
           Router.pageLocal(context,"cn.ixvonex.moment.module.user.LoginActivity");
        }else {
            callback.loginSuccess();
        }
    }
    public interface LoginCallback{
         void loginSuccess();
    }

}
