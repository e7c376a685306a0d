/*
 * Stand-in for RongCloud IMKit's UIConversation (see io.rong.imkit.RongIM): a list row of a
 * conversation.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {
    private final Conversation conversation;

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public static UIConversation obtain(Conversation conversation, boolean gatherState) {
        return new UIConversation(conversation);
    }
}
