package cn.ixvonex.moment.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.module.function.UserSession;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class RongManager implements RongIMClient.OnReceiveMessageListener,
    RongIM.OnReceiveUnreadCountChangedListener,
    RongIMClient.ConnectionStatusListener, RongIM.ConversationBehaviorListener {
  private Context context;

  private static RongManager manager;

  private static int num = 0;

  public static RongManager init(Context context) {
    manager = manager == null ? new RongManager(context.getApplicationContext()) : manager;
    return manager;
  }

  public static RongManager getManager() {
    return manager;
  }

  private OnRongManagerListener mOnRongManagerListener;

  public void setListener(OnRongManagerListener onRongManagerListener) {
    this.mOnRongManagerListener = onRongManagerListener;
  }

  private RongManager(Context context) {
    this.context = context;
  }

  private UserInfo[] userInfos = new UserInfo[1];

  private final Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[]{
      Conversation.ConversationType.PRIVATE,
      Conversation.ConversationType.DISCUSSION,
      Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM,
      Conversation.ConversationType.PUBLIC_SERVICE};

  private void getToken() {
    String userid = UserSession.getUserId();
    String fullname = UserSession.getUserFullName();
    API.get(context).rongYunToken(userid, fullname, UserSession.getAvatar())
        .subscribe(new Callback<BaseResult<String>>() {
          @Override
          protected void onFailure(int statusCode, int status,
                                   String message) {
            LogUtils.e("获取融云Token失败：message：" + message);
            if (mOnRongManagerListener != null) {
              mOnRongManagerListener.onConnectError("获取Token失败");
            }
          }

          @Override
          public void onSuccess(BaseResult<String> stringBaseResult) {
            LogUtils.e("融云Token：" + stringBaseResult.getResult());
            LocalConfig.setRongToken(stringBaseResult.getResult());
            verifyToken(stringBaseResult.getResult());
          }
        });
  }

  public void connect(boolean isConnectd) {
    if (!UserSession.isLogin()) {
      return;
    }
    if (TextUtils.isEmpty(UserSession.getUserId())) {
      return;
    }

    RongIMClient.ConnectionStatusListener.ConnectionStatus mConnectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
    LogUtils.e("融云连接状态：" + RongIM.getInstance().getCurrentConnectionStatus());
    if (mConnectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
        && mConnectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
      RongIM.setOnReceiveMessageListener(this);
      RongIM.setConnectionStatusListener(this);
      RongIM.setConversationBehaviorListener(this);
      getToken();
    }
    if (isConnectd) {
      RongIM.setConnectionStatusListener(this);
      RongIM.setConversationBehaviorListener(this);
      RongIM.setOnReceiveMessageListener(this);
      getToken();

    }
  }

  /**
   * 使用服务端获取的 Token 连接融云服务器。
   *
   * @param token 从服务端获取的用户身份令牌（Token）。
   */
  private void verifyToken(String token) {

    RongIM.connect(token, new RongIMClient.ConnectCallback() {
      /**
       * Token 错误。
       */
      @Override
      public void onTokenIncorrect() {
        LogUtils.e("Token验证失败");
        if (mOnRongManagerListener != null) {
          if (num > 5) {
            getToken();
            mOnRongManagerListener.onConnectError("Token验证失败");
          }
          num++;
        }
      }

      /**
       * 连接融云成功
       *
       * @param userid 当前 token 对应的用户 id
       */
      @Override
      public void onSuccess(String userid) {
        num = 0;
        LogUtils.e("连接融云结果：" + userid);
        if (mOnRongManagerListener != null) {
          mOnRongManagerListener.onConnectSuccess();
        }
        setData();
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(RongManager.this, conversationTypes);
        RongIM.getInstance().enableNewComingMessageIcon(true);
      }

      /**
       * 连接融云失败
       *
       * @param errorCode 错误码
       */
      @Override
      public void onError(RongIMClient.ErrorCode errorCode) {
        LogUtils.e("连接融云失败：" + errorCode);
        if (mOnRongManagerListener != null) {
          mOnRongManagerListener.onConnectError("连接融云失败：" + errorCode.getValue());
        }
      }
    });
  }

  private void setData() {
    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
      @Override
      public UserInfo getUserInfo(String userId) {
        if (userId.equals(userid)) {
          return new UserInfo(
              userid, "官方小助手", Uri.parse("http://files-test.gallery.example/USERIMG/120%402x.png"));
        }
        if (UserSession.isLogin()) {
          RongIM.getInstance().refreshUserInfoCache(
              new UserInfo(UserSession.getUserId(), UserSession.getUserFullName(),
                  Uri.parse(WebConfig.getAvatarUrl(UserSession.getAvatar()))));
        }
        API.get(context).userInfo(userId, UserSession.getUserId())
            .subscribe(new Callback<BaseResult<User>>() {
              @Override
              protected void onFailure(int statusCode, int status,
                                       String message) {

              }

              @Override
              public void onSuccess(BaseResult<User> userBaseResult) {
                userInfos[0] = new UserInfo(userBaseResult.getResult().getUserDetails().getUserid(),
                    userBaseResult.getResult().getUserDetails().getFullname(),
                    Uri.parse(WebConfig.getAvatarUrl(userBaseResult.getResult().getUserDetails().getHeadportrait())));
                RongIM.getInstance().refreshUserInfoCache(userInfos[0]);
              }
            });
        return userInfos[0];
      }
    }, true);

  }

  public interface OnRongManagerListener {
    void onConnectSuccess();

    void onConnectError(String err);

    void onMessageCount(int count);

    void onMessageReceived(String content);
  }

  /**
   * 在接收到消息后将被调用。
   *
   * @param message 接收到的消息的实体信息。
   * @param left    剩余未拉取消息数目。
   * @return 是否处理消息，如果此返回值设为 true，则 SDK 不做任何其他的处理，否则，SDK 会依据优先原则来处理此消息（如通知栏等）。
   */
  @Override
  public boolean onReceived(Message message, int left) {
    MessageContent content = message.getContent();
    if (content instanceof TextMessage) {
      if (null != mOnRongManagerListener) {
        mOnRongManagerListener
            .onMessageReceived("消息内容:" + ((TextMessage) message.getContent()).getContent());
      }
    }
    return false;
  }

  /**
   * 未读消息数的回调
   *
   * @param count 未读消息数
   */
  @Override
  public void onMessageIncreased(int count) {
    LogUtils.e("未读消息数量:" + count);
    if (null != mOnRongManagerListener) {
      mOnRongManagerListener.onMessageCount(count);
    }
  }

  private String userid = "E08991BE9DCC467A99A08FCE87CE3F39";

  @Override
  public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
    return false;
  }

  @Override
  public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
    return false;
  }

  @Override
  public boolean onMessageClick(Context context, View view, Message message) {
    if (message != null) {
      String senderid = message.getSenderUserId();
      if (userid.contains(senderid) && (message.getContent() instanceof TextMessage)) {
        TextMessage content = (TextMessage) message.getContent();
        String extra = content.getExtra();
        if (!TextUtils.isEmpty(extra)) {
          JSONObject jsonObject = null;
          try {
            jsonObject = new JSONObject(extra);
            if (jsonObject.has("taskid")) {
              String taskid = jsonObject.optString("taskid");
              String tasklabel = jsonObject.optString("tasklabel");
              if (!TextUtils.isEmpty(taskid)) {
                RxBus.post(new RxEvent.MESSAGETASK(taskid, tasklabel));
              }
            }
          } catch (JSONException e) {
          }
        }

      }
    }
    return true;
  }

  @Override
  public boolean onMessageLinkClick(Context context, String link) {

    return false;
  }

  @Override
  public boolean onMessageLongClick(Context context, View view, Message message) {

    return false;
  }

  /**
   * 当前连接状态变化的回调。
   *
   * @param status 当前连接状态。
   */
  @Override
  public void onChanged(ConnectionStatus status) {
    LogUtils.e("当前融云状态：" + status.getValue() + ",message:" + status.getMessage());

  }
}
