/* Stand-in for the Xiaomi MiPush client (no push cloud here): registration and aliases go nowhere.
 * Pushes reach the app only as broadcasts to its PushMessageReceiver. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /**
     * Nothing is sent, so no register result comes back to the receiver as it would from the real
     * client.
     */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static void reportMessageClicked(Context context, MiPushMessage message) {
    }
}
