/*
 * Handles JPush broadcasts. Every broadcast, whatever its action, first starts four remote queries
 * for the reward, comment, answer and follow message types, each passing 1 and 20 as its last
 * arguments. On success, the results are stored in the session's message manager if the user is
 * logged in, and RxEvent.message is posted on RxBus in either case. Only a received custom message
 * also builds and shows a local notification that opens MainActivity with a NOTIFICATION extra.
 * The NotificationManager is cached in a field, while the id counter is static and keeps rising
 * for the life of the process.
 */
package cn.ixvonex.moment.application.jpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;
import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.UserMessage;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.module.function.UserMessageManager;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.MainActivity;

import java.util.List;

public class NotificationPushReceiver extends BroadcastReceiver {
    /**
     * 每条通知使用不同的id
     */
    private static int notifitionId = 1;
    /**
     * Looked up lazily on the first received message and reused after that; if a new receiver
     * instance handles each broadcast, the lookup simply repeats.
     */
    private NotificationManager mNotifyManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // This call runs before the action check, so registration broadcasts and every other
        // action also start the four message queries.
        getMessage(context);
        // Registration broadcasts get nothing beyond the queries already started above.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {


        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            if (mNotifyManager == null) {
                mNotifyManager = (NotificationManager) (NotificationManager) context.getSystemService("notification");
            }
            // A message without extras produces no notification, although the queries above have
            // still run.
            if (bundle != null) {
                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String extraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
                LogUtils.e("title : " + title + "\n message ： " + message + "\n extraStr : " + extraStr + "\n type : " + type);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setTicker(message);
                builder.setWhen(System.currentTimeMillis());
                ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
                Intent i = new Intent(context, MainActivity.class);
                i.putExtra("NOTIFICATION", "NOTIFICATION");
                // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching
                // PendingIntent, so the newest intent and its extras are the ones delivered.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pendingIntent);
                Notification note = builder.build();
                // The defaults are OR-ed onto the built notification, which adds sound, lights and
                // vibration to whatever the builder set; auto-cancel removes the notification once
                // it is tapped.
                note.defaults |= Notification.DEFAULT_SOUND;
                note.defaults |= Notification.DEFAULT_LIGHTS;
                note.defaults |= Notification.DEFAULT_VIBRATE;
                note.flags |= Notification.FLAG_AUTO_CANCEL;

                // The custom layout shows only the message text; the title read above goes only to
                // the log.
                RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
                contentView.setTextViewText(R.id.notifition_text, message);
                note.contentView = contentView;

                // Post-increment gives each notification its own id (1, 2, 3…),
                // so earlier ones stay visible instead of being replaced.
                mNotifyManager.notify(notifitionId++, note);
            }
        }
    }


    /**
     * 获取用户消息
     */
    private void getMessage(Context context) {
        getMessage(context, "reward");
        getMessage(context, "comment");
        getMessage(context, "answer");
        getMessage(context, "follow");
    }

    /**
     * Each successful query posts its own event, so one broadcast can post RxEvent.message up to
     * four times.
     */
    private void getMessage(final Context context, final String messageType) {
        LogUtils.d("接收到通知+++++++++++++++++++++++++++++++++++++++++++");
        API.get(context).userRemotePushMessage(UserSession.getUserId(), messageType, 1, 20).
                subscribe(new Callback<BaseResult<List<UserMessage>>>() {
                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        // On failure the query only logs: nothing is stored for that type and no
                        // event is posted.
                        LogUtils.d("删除远程服务器推送消息失败");
                    }

                    @Override
                    public void onSuccess(BaseResult<List<UserMessage>> listBaseResult) {
                        LogUtils.e("查询推送消息：" + listBaseResult.getResult());
                        // Results are stored only for a logged-in user, but the event below is
                        // posted in both cases, so listeners may receive it when no new data was
                        // stored.
                        if (UserSession.isLogin()) {
                            UserMessageManager messageManager = UserSession.getMessage();
                            messageManager.addMessage(context, messageType, listBaseResult.getResult());
                        }
                        RxBus.post(RxEvent.message);
                    }
                });
    }
}
