/*
 * Stand-in for Ping++'s PingppLog (see Pingpp): the debug log switch.
 */
package com.pingplusplus.android;

public class PingppLog {
    public static boolean DEBUG = false;
}
