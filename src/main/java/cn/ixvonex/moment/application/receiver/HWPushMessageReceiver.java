package cn.ixvonex.moment.application.receiver;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

/**
 * 接收华为推送消息的Receiver，继承PushEventReceiver
 */
public class HWPushMessageReceiver extends PushEventReceiver {

    /**
     * 接收透传消息
     *
     * @param context 上下文
     * @param message 消息内容
     * @param extras  扩展数据 Intent
     */
    @Override
    public boolean onPushMsg(Context context, byte[] message, Bundle extras) {
        // The payload is decoded as UTF-8 and only logged. Decoding errors are swallowed, so bad
        // bytes produce no log.
        try {
            String content = new String(message, "UTF-8");
            Log.e("ixvonex", "接收到推送消息：" + content);
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 事件消息回调
     *
     * @param context    上下文
     * @param event      事件
     * @param extras     扩展数据 Intent
     */
    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)) {
            Log.e("ixvonex", "通知被点开");
        }
        // The base class still handles every event; opened notifications are only logged first.
        super.onEvent(context, event, extras);
    }

    /**
     * Token 返回回调
     *
     * @param context 上下文
     * @param token   令牌
     * @param extras  扩展数据
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // The token is not stored here; only the base class handling runs.
        super.onToken(context, token, extras);
    }

}
