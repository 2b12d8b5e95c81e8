/* Stand-in for the Xiaomi MIMC chat cloud client: a one-to-one message as delivered by MIMCUser. */
package com.xiaomi.mimc;

/**
 * Only the sender and the payload are kept here; the real message also reports its packet id,
 * addressee and timestamp.
 */
public class MIMCMessage {
    private final String fromAccount;
    private final byte[] payload;

    MIMCMessage(String fromAccount, byte[] payload) {
        this.fromAccount = fromAccount;
        this.payload = payload;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public byte[] getPayload() {
        return payload;
    }
}
