/*
 * Stand-in for RongCloud IMLib's Conversation (see io.rong.imlib.RongIMClient): only the
 * conversation types; there are no conversations.
 */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM, APP_PUBLIC_SERVICE, PUSH_SERVICE, CUSTOMER_SERVICE, PUBLIC_SERVICE;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
