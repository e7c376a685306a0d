/*
 * Stores app-wide local state in a KeyValue store: tokens, the current and last-logged-in user,
 * first-use flags, per-user messages and a short recent-album list. Objects are saved as Gson JSON
 * strings. Every static method reaches one holder-created instance, whose store is set only by
 * init(Context). So init must run before any other call: until then keyValue() returns null and
 * every read or write throws. Per-user entries build their key from a prefix plus a user id, so
 * each account keeps its own messages and albums.
 */
package cn.ixvonex.moment.config;

import android.content.Context;
import android.text.TextUtils;

import cn.ixvonex.moment.component.network.netservice.model.Ablum;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.utils.CommonUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.keyvalue.KeyValue;
import cn.ixvonex.moment.module.function.UserMessageManager;
import cn.ixvonex.moment.module.function.UserSession;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class LocalConfig {

  private static final String TOKEN = "token";

  private static final String USER = "user";

  private static final String FIRST_USE = "first_use";

  private static final String WEB_FIRST_USE = "web_first_use";

  private static final String VERCODE = "versioncode";

  private static final String MESSAGE = "message";

  private static final String ABLUM = "ablum_";

  private static final String RONG_TOKEN = "rong_token";

  private static final String TYPE_LOGIN = "login_type";

  private static final String USER_LAST = "last_user";

  /**
   * Store handle assigned by init; null before that.
   */
  private KeyValue keyValue;

  static Gson gson = null;

  /**
   * Holder idiom: the instance is created the first time INNER is touched, on the first getIns()
   * call, and class initialization makes that happen once across threads.
   */
  private static class INNER {
    public static final LocalConfig instance = new LocalConfig();
  }

  static {
    gson = new Gson();
  }

  private Context context;

  /**
   * Keeps the application context rather than the caller's, so the long-lived singleton does not
   * hold on to an activity. It also fetches the KeyValue store that all other methods use.
   */
  public static void init(Context context) {
    getIns().context = context.getApplicationContext();
    getIns().keyValue = KeyValue.getIns(context);
  }

  private LocalConfig() {

  }

  private static LocalConfig getIns() {
    return INNER.instance;
  }

  private static KeyValue keyValue() {
    return getIns().keyValue;
  }

  public static void setToken(String token) {
    keyValue().putString(TOKEN, token);
  }

  public static String getToken() {
    return keyValue().getString(TOKEN, "");
  }

  /**
   * Besides the object write, stores the user as a JSON string under the same key, which is the
   * form getUser parses back.
   */
  public static void setUser(User user) {
    keyValue().putObject(USER, user);
    keyValue().putString(USER, gson.toJson(user));
  }

  /**
   * Returns null when nothing was stored (empty-string default); otherwise deserializes the JSON
   * written by setUser.
   */
  public static User getUser() {
    String user = keyValue().getString(USER, "");
    return TextUtils.isEmpty(user) ? null : gson.fromJson(user,User.class);
  }

  /**
   * 是否第一次使用
   */
  public static boolean isFirstUse(Context context) {
    boolean isFirst = keyValue().getBoolean(FIRST_USE, true);
    // Even after the flag is cleared, a missing (0) or changed version code counts as first use,
    // so an app update shows first-use behaviour again; e.g. stored 5 and running 6 gives true,
    // stored 6 and running 6 gives false.
    if (!isFirst) {// 不是第一次使用
      if (keyValue().getInt(VERCODE, 0) == 0 || keyValue().getInt(VERCODE, 0) != CommonUtils
          .getVerCode(context.getApplicationContext())) {
        isFirst = true;
      }
    }
    return isFirst;
  }

  /**
   * 是否webview第一次使用
   */
  public static boolean isWebFirstShow(Context context) {
    boolean isFirst = keyValue().getBoolean(WEB_FIRST_USE, true);
    return isFirst;
  }

  public static void notWebFirstUse(Context context) {
    keyValue().putBoolean(WEB_FIRST_USE, false);
  }

  /**
   * 已经使用过应用
   */
  public static void notFirstUse(Context context) {
    // Records the current version code with the flag so isFirstUse can later compare against it.
    keyValue().putBoolean(FIRST_USE, false);
    keyValue().putInt(VERCODE, CommonUtils.getVerCode(context.getApplicationContext()));
  }

  public static void setRongToken(String token) {
    keyValue().putString(RONG_TOKEN, token);
  }

  public static String getRongToken() {
    return keyValue().getString(RONG_TOKEN, "");
  }

  public static UserMessageManager getMessage(String userid) {
    // Key is "message_" plus the user id; returns null when nothing is saved for that user.
    String message = keyValue().getString(MESSAGE + "_" + userid, "");
    return TextUtils.isEmpty(message) ? null : gson.fromJson(message, UserMessageManager.class);
  }

  public static ArrayList<Ablum> getLastestAblum() {
    // Keyed by "ablum_" plus the current session's user id; returns null when that user has no
    // saved list.
    String str = keyValue().getString(ABLUM + UserSession.getUserId(), "");
    return TextUtils.isEmpty(str) ? null : gson.fromJson(str,
        new TypeToken<ArrayList<Ablum>>() {
        }.getType());
  }

  /**
   * Rebuilds the list without entries whose id matches and writes it back; when no list is stored,
   * nothing is written.
   */
  public static void removeLastestAblum(String ablumId) {
    ArrayList<Ablum> ablums = getLastestAblum();
    if (ablums == null) {
      return;
    }
    ArrayList<Ablum> tempList = new ArrayList<>();
    for (Ablum ablum : ablums) {
      if (!ablum.getId().equals(ablumId)) {
        tempList.add(ablum);
      }
    }
    String str = gson.toJson(tempList);
    keyValue().putString(ABLUM + UserSession.getUserId(), str);
  }
  /**
   * 获取 上次登录用户对象
   */
  public static void getLastUser(onGetLastUserCallback callback) {
    // The callback runs synchronously and only when setLastUser has saved a login type; with no
    // type stored it is never called.
    String type = keyValue().getString(TYPE_LOGIN, "");
    if (!TextUtils.isEmpty(type)) {
      String user_json = keyValue().getString(USER_LAST, "");
      User user = LocalConfig.gson.fromJson(user_json, User.class);
      if (callback != null) {
        callback.onGet(user, type);
      }
    }
  }

  public interface onGetLastUserCallback {
    void onGet(User user, String type);
  }

  public static void setLastestAblum(Ablum ablum) {
    ArrayList<Ablum> ablums = getLastestAblum();
    if (ablums == null) {
      ablums = new ArrayList<>();
    }
    // Re-adding the album already at the head writes nothing, so choosing the same album
    // repeatedly leaves the list untouched.
    if (ablums.size() > 0 && ablums.get(0).getId().equals(ablum.getId())) {
      return;
    }
    // Insert at the front, then trim to two entries, newest first: [B, C] plus A gives [A, B, C],
    // then [A, B].
    ablums.add(0, ablum);
    if (ablums.size() > 2) {
      ablums.remove(2);
    }
    LogUtils.e("添加最近相册：" + ablum + "，相册集合：" + ablums);
    String str = gson.toJson(ablums);
    keyValue().putString(ABLUM + UserSession.getUserId(), str);
  }

  /**
   * 记录上次登录的用户及登录方式
   */
  public static void setLastUser(User user, String login_type) {
    // Type and user JSON are written together here and read together by getLastUser.
    keyValue().putString(TYPE_LOGIN, login_type);
    keyValue().putString(USER_LAST, gson.toJson(user));
  }

  public static void setMessage(String userid, UserMessageManager messageManager) {

    // Same "message_" + userid key that getMessage reads.
    keyValue().putString(MESSAGE + "_" + userid, gson.toJson(messageManager));
  }

}
