/*
 * Stand-in for RongPush's PushNotificationMessage (see PushMessageReceiver): the pushed text, the
 * app's data and the conversation type of one push.
 */
package io.rong.push.notification;

public class PushNotificationMessage {
    private final String pushContent;
    private final String pushData;
    private final String conversationType;

    public PushNotificationMessage(String pushContent, String pushData, String conversationType) {
        this.pushContent = pushContent;
        this.pushData = pushData;
        this.conversationType = conversationType;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }

    public String getConversationType() {
        return conversationType;
    }
}
