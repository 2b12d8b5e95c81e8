/* Stand-in for the Xiaomi MIMC chat cloud client: a group message (the app receives none). */
package com.xiaomi.mimc;

public class MIMCGroupMessage {
}
