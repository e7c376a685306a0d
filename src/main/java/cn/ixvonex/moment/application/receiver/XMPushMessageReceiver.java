/*
 * Handles Xiaomi push callbacks, and every callback except a notification click only logs its
 * message. On a click, content containing both 新的任务 and taskid is parsed as JSON whose appData
 * field holds a second JSON string carrying taskid and tasklabel; these are forwarded to
 * MainActivity with newtask=true. Other non-empty content opens MainActivity with the sixin extra.
 */
package cn.ixvonex.moment.application.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.ixvonex.moment.module.home.MainActivity;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class XMPushMessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.e("ixvonex", "onReceivePassThroughMessage:" + miPushMessage.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        String contentJson = miPushMessage.getContent();
        Log.e("ixvonex", "onNotificationMessageClicked:" + contentJson);
        // Null or empty content ends the click without starting anything, whereas the Rong
        // receiver falls back to the sixin screen in that case.
        if (!TextUtils.isEmpty(contentJson)) {
            // Both text checks run on the raw outer string, so taskid can match anywhere in it,
            // including inside the appData text, before any parsing happens.
            if (contentJson.contains("新的任务") && contentJson.contains("taskid")) {
                try {
                    JSONObject contentObject = new JSONObject(contentJson);
                    // appData is itself JSON text, so two parses are needed; for example, an
                    // appData value of {"taskid":"7","tasklabel":"a"} yields taskid "7" and
                    // tasklabel "a".
                    if (contentObject.has("appData")) {
                        String resultJson = contentObject.optString("appData");
                        Log.e("ixvonex", "onNotificationMessageClicked:" + resultJson);
                        if (!TextUtils.isEmpty(resultJson)) {
                            // A JSONException from either parse is caught below, so malformed
                            // content starts nothing and gives no other sign.
                            JSONObject result = new JSONObject(resultJson);
                            if (result.has("taskid")) {
                                String taskid = result.optString("taskid");
                                String tasklabel = result.optString("tasklabel");
                                Log.e("ixvonex", "onNotificationMessageClicked:" + taskid + "-----" + tasklabel);
                                Intent intent = new Intent(context, MainActivity.class);
                                // NEW_TASK is needed because the receiver's context is not an
                                // Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("taskid", taskid);
                                intent.putExtra("tasklabel", tasklabel);
                                intent.putExtra("newtask", true);
                                context.startActivity(intent);
                            }
                        }
                    }
                } catch (JSONException e) {

                }
            } else {
                // This path opens the screen only for non-empty content that fails the task test.
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("sixin", "sixin");
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.e("ixvonex", "onNotificationMessageArrived:" + miPushMessage.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.e("ixvonex", "onCommandResult:" + miPushCommandMessage.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.e("ixvonex", "onReceiveRegisterResult:" + miPushCommandMessage.toString());
    }
}
