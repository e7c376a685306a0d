/*
 * Stand-in for RongCloud IMKit 2.x's RongIM (IM service; no registry serves it). There is no IM
 * server: connect succeeds, on the main thread, for any non-empty token, such as the one the app's
 * backend issues, and reports the user id that the token starts with ("<userid>:..."); an empty
 * token is reported as incorrect. There are no conversations and no unread messages. The screens
 * are opened through the kit's rong://<package>/ links.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;

    private final RongIMClient client = new RongIMClient();
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(final String token, final RongIMClient.ConnectCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                    return;
                }
                INSTANCE.setStatus(ConnectionStatus.CONNECTED);
                callback.onSuccess(token.split(":")[0]);
            }
        });
        return INSTANCE.client;
    }

    /**
     * The listener is dropped, so no message ever reaches it; RongIM keeps it and calls it for
     * each incoming message.
     */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
    }

    /**
     * The provider is dropped and never asked; RongIM calls it to get the name and portrait of
     * users it shows.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
    }

    private void setStatus(ConnectionStatus status) {
        this.status = status;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /**
     * The listener is never called, unlike RongIM, which reports changes in the unread count to
     * it.
     */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
    }

    public void enableNewComingMessageIcon(boolean enable) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetUserId).appendQueryParameter("title", title).build()));
    }

    public void startSubConversationList(Context context, Conversation.ConversationType type) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("subconversationlist").appendQueryParameter("type", type.getName()).build()));
    }

    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<Conversation>());
            }
        });
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public int getUnreadCount(Conversation.ConversationType... types) {
        return 0;
    }

    public int getTotalUnreadCount() {
        return 0;
    }

    /**
     * Both logout and disconnect only mark the state DISCONNECTED; in RongIM, disconnect keeps
     * push delivery and logout stops it.
     */
    public void logout() {
        setStatus(ConnectionStatus.DISCONNECTED);
    }

    public void disconnect() {
        setStatus(ConnectionStatus.DISCONNECTED);
    }
}
