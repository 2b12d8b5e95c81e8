/* Stand-in for the Xiaomi MiPush SDK: a pushed message; notified ones were shown in the notification bar. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Only the notified flag exists here; the real message also carries content, title and extras.
 */
public class MiPushMessage implements Serializable {
    private boolean notified;

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }
}
