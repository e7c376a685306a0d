/*
 * Stand-in for RongCloud IMLib's Message (see RongIMClient): a body and its sender.
 */
package io.rong.imlib.model;

public class Message {
    private final String senderUserId;
    private final MessageContent content;

    public Message(String senderUserId, MessageContent content) {
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }
}
