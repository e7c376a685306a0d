/*
 * Handles RongCloud push callbacks. Arrival is only logged and returns false, while every click
 * returns true. A click whose content contains 新的任务 and whose data contains taskid is parsed as
 * JSON, and MainActivity is opened with taskid, tasklabel and newtask=true. Any other click opens
 * MainActivity with the sixin extra.
 */
package cn.ixvonex.moment.application.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.ixvonex.moment.module.home.MainActivity;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云推送
 */
public class RongIMReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        Log.e("ixvonex", "消息内容：" + pushNotificationMessage.getPushContent());
        Log.e("ixvonex", "推送数据：" + pushNotificationMessage.getPushData());
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        String content = pushNotificationMessage.getPushContent();
        String pushDataJson = pushNotificationMessage.getPushData();

        Log.e("ixvonex", "onNotificationMessageClicked:" + pushNotificationMessage.getConversationType());
        Log.e("ixvonex", "onNotificationMessageClicked:" + content + "---" + pushDataJson);
        // Task pushes are recognised by text: the content must contain 新的任务 and the data must
        // contain "taskid". Null content or data is treated as a non-task click.
        if (content != null && pushDataJson != null && content.contains("新的任务") && pushDataJson.contains("taskid")) {
            if (!TextUtils.isEmpty(pushDataJson)) {
                try {
                    // If the data is not valid JSON, or taskid appears only inside a value (for
                    // example {"note":"taskid"}), nothing is started, yet the click is still
                    // reported as handled with true.
                    JSONObject result = new JSONObject(pushDataJson);
                    if (result.has("taskid")) {
                        // optString returns an empty string for a missing key, so neither extra is
                        // ever null.
                        String taskid = result.optString("taskid");
                        String tasklabel = result.optString("tasklabel");
                        Log.e("ixvonex", "onNotificationMessageClicked:" + taskid + "-----" + tasklabel);
                        Intent intent = new Intent(context, MainActivity.class);
                        // NEW_TASK is needed because the receiver's context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("taskid", taskid);
                        intent.putExtra("tasklabel", tasklabel);
                        intent.putExtra("newtask", true);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {

                }
            }
        } else {
            // Every click that fails the task test above ends here, including one whose content or
            // data is null.
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sixin", "sixin");
            context.startActivity(intent);
        }
        return true;
    }


}
