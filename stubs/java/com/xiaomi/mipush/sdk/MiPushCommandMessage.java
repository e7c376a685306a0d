/*
 * Stand-in for Xiaomi MiPush's MiPushCommandMessage (see PushMessageReceiver): the result of a
 * command.
 */
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    private final String command;

    public MiPushCommandMessage(String command) {
        this.command = command;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + "}";
    }
}
