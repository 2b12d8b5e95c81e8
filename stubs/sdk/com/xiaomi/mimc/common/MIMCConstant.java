/* Stand-in for the Xiaomi MIMC chat cloud client: its constants. */
package com.xiaomi.mimc.common;

public class MIMCConstant {
    public enum OnlineStatus {
        ONLINE, OFFLINE
    }
}
