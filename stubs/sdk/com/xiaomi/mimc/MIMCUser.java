/* Stand-in for the Xiaomi MIMC chat cloud client (no cloud here): users of this process reach each other
 * through it. login() asks the token fetcher and goes online when a token comes back; logout() goes offline. */
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MIMCUser {
    private static final Map<String, MIMCUser> ONLINE = new ConcurrentHashMap<>();
    // callbacks come on one SDK thread, as from the real client
    private static final ExecutorService SDK_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "MIMC");
        thread.setDaemon(true);
        return thread;
    });

    private final String appAccount;
    private MIMCTokenFetcher tokenFetcher;
    private MIMCOnlineStatusListener statusListener;
    private MIMCMessageHandler messageHandler;

    private MIMCUser(String appAccount) {
        this.appAccount = appAccount;
    }

    /**
     * The cachePath argument is ignored here; the real client keeps its local cache files in that
     * folder.
     */
    public static MIMCUser newInstance(String appAccount, String cachePath) {
        return new MIMCUser(appAccount);
    }

    public void registerTokenFetcher(MIMCTokenFetcher tokenFetcher) {
        this.tokenFetcher = tokenFetcher;
    }

    public void registerOnlineStatusListener(MIMCOnlineStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void registerMessageHandler(MIMCMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public boolean login() {
        SDK_THREAD.execute(() -> {
            String token = null;
            String reason = null;
            try {
                if (tokenFetcher != null) {
                    token = tokenFetcher.fetchToken();
                }
            } catch (Exception e) {
                reason = e.toString();
            }
            if (token != null) {
                ONLINE.put(appAccount, this);
            }
            if (statusListener != null) {
                statusListener.statusChange(token != null ? MIMCConstant.OnlineStatus.ONLINE
                        : MIMCConstant.OnlineStatus.OFFLINE, null, reason, null);
            }
        });
        return true;
    }

    /** Goes offline: no more messages reach this user. */
    public boolean logout() {
        SDK_THREAD.execute(() -> {
            ONLINE.remove(appAccount, this);
            if (statusListener != null) {
                statusListener.statusChange(MIMCConstant.OnlineStatus.OFFLINE, null, null, null);
            }
        });
        return true;
    }

    /** Hands the payload to the addressee when both are online; an offline sender gets a timeout. */
    public String sendMessage(final String toAccount, final byte[] payload) {
        final String packetId = UUID.randomUUID().toString();
        SDK_THREAD.execute(() -> {
            MIMCMessage message = new MIMCMessage(appAccount, payload);
            if (ONLINE.get(appAccount) != this) {
                if (messageHandler != null) {
                    messageHandler.handleSendMessageTimeout(message);
                }
                return;
            }
            MIMCUser to = ONLINE.get(toAccount);
            if (to != null && to.messageHandler != null) {
                to.messageHandler.handleMessage(Collections.singletonList(message));
            }
            if (messageHandler != null) {
                messageHandler.handleServerAck(new MIMCServerAck());
            }
        });
        return packetId;
    }
}
