/* Stand-in for the Xiaomi MIMC chat cloud client: the cloud's receipt for a sent message. */
package com.xiaomi.mimc;

/**
 * Carries nothing in this stub; the real ack reports the packet id of the message it confirms.
 */
public class MIMCServerAck {
}
