/*
 * Wraps a MIMC user session and turns its traffic into local chat records. login creates the
 * MIMCUser and registers three inner handlers: TokenFetcher fetches credentials over HTTP,
 * OnlineStatusHandler caches the connection status, and MessageHandler decodes incoming packets.
 * Sent and received messages take the same path: each is wrapped as a ChatMessage, pushed to the
 * single ChatMessageListener by dispatchMessage, and stored through ChatDbManager. login must run
 * before sendMessage, because sendMessage uses mimcUser directly.
 */
package cn.qualerel.chat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineStatusListener;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCTokenFetcher;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

import java.net.URLEncoder;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import cn.qualerel.chat.callback.Refreshable;
import cn.qualerel.chat.dao.ChatListInfo;
import cn.qualerel.chat.http.ApiClient;
import cn.qualerel.chat.model.ChatMessage;
import cn.qualerel.chat.model.MessageBody;
import student.peiyoujiao.com.net.HttpManager;

/**
 * 管理聊天云和聊天消息的
 */
public class ChatManager {

    /**
     * Static and reassigned by every constructor call, so getAppContext and the database helpers
     * get the context of the most recently built instance.
     */
    private static Context appContext;
    private String currentAccount; //当前账号Id
    private MIMCUser mimcUser; //当前登录用户
    private ChatMessageListener messageListener;
    private MIMCConstant.OnlineStatus onlineStatus;
    private static ChatManager instance;
    private Refreshable chatCallback;
    int defaultMode = 1;
    private ApiClient apiClient;
    SharedPreferences prefs;

    /**
     * Only the first caller's context builds the shared instance, and later contexts are ignored.
     * The public constructor can still create separate instances outside this one.
     */
    public static synchronized ChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatManager(context);
        }
        return instance;
    }

    public ChatManager(Context context) {
        appContext = context;
        apiClient = ApiClient.getInstance(appContext);
        // Same "chat_info" file that SharedPrefsManager opens, so the token stored by TokenFetcher
        // is readable through SharedPrefsManager and erased by its clearAll.
        prefs = context.getSharedPreferences("chat_info", Context.MODE_PRIVATE);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public String getAccount() {
        return currentAccount;
    }

    public MIMCUser getUser() {
        return mimcUser;
    }

    /**
     * 调用登录方法，账号使用当前登录用户的Id
     */
    public MIMCUser login(String account) {
        // A null or empty account returns null and leaves the previous user and account in place.
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        currentAccount = account;
        mimcUser = MIMCUser.newInstance(currentAccount, getAppContext().getExternalCacheDir().getAbsolutePath() + "/chat");
        registerListeners();
        return mimcUser;
    }

    /** 注册监听器 */
    private void registerListeners() {
        if (mimcUser != null) {
            mimcUser.registerTokenFetcher(new TokenFetcher());
            mimcUser.registerOnlineStatusListener(new OnlineStatusHandler());
            mimcUser.registerMessageHandler(new MessageHandler());
        }
    }

    /**
     * 发送消息
     *
     * @param to     对方账号id
     * @param data   payload
     * @param type   消息类型(1、2、3)
     */
    public void sendMessage(String to, byte[] data, int type) {
        // Every branch builds the same body (type, current time in milliseconds, payload),
        // serializes it with fastjson and sends the JSON string's bytes in the platform default
        // charset. Only the type value differs, and a type outside 1 to 3 sends, shows and saves
        // nothing.
        MessageBody messageBody = new MessageBody();
        if (type == 1) {
            messageBody.setType(1);
            messageBody.setTimestamp(System.currentTimeMillis());
            messageBody.setPayload(data);
            String messageBodyStr = JSON.toJSONString(messageBody);
            mimcUser.sendMessage(to, messageBodyStr.getBytes());
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setSenderId(currentAccount);
            chatMessage.setContent(messageBody);
            chatMessage.setSelf(true);
            // The sent copy is marked self and dispatched before it is saved, so an open chat
            // shows it at once; outgoing messages are stored but never update the chat list entry.
            dispatchMessage(chatMessage);
            saveChatMessage(chatMessage, to);
        } else if (type == 2) {
            messageBody.setType(2);
            messageBody.setTimestamp(System.currentTimeMillis());
            messageBody.setPayload(data);
            String messageBodyStr = JSON.toJSONString(messageBody);
            mimcUser.sendMessage(to, messageBodyStr.getBytes());
            final ChatMessage chatMessage = new ChatMessage();
            chatMessage.setSenderId(currentAccount);
            chatMessage.setContent(messageBody);
            chatMessage.setSelf(true);
            dispatchMessage(chatMessage);
            saveChatMessage(chatMessage, to);
        } else if (type == 3) {
            messageBody.setType(3);
            messageBody.setTimestamp(System.currentTimeMillis());
            messageBody.setPayload(data);
            String messageBodyStr = JSON.toJSONString(messageBody);
            mimcUser.sendMessage(to, messageBodyStr.getBytes());
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setSenderId(currentAccount);
            chatMessage.setContent(messageBody);
            chatMessage.setSelf(true);
            dispatchMessage(chatMessage);
            saveChatMessage(chatMessage, to);
        }
    }

    public void setMessageListener(ChatMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void setChatCallback(Refreshable chatCallback) {
        this.chatCallback = chatCallback;
    }

    public MIMCConstant.OnlineStatus getOnlineStatus() {
        return onlineStatus;
    }

    /**
     * Reaches at most one listener, the last one set; with none set, the message is only saved by
     * its caller.
     */
    public void dispatchMessage(ChatMessage msg) {
        if (messageListener != null) {
            messageListener.onMessageReceived(msg);
        }
    }

    /**
     * 保存聊天列表中的条目
     */
    private void saveChatListEntry(ChatMessage chatMessage) {
        // Called only for the last packet of an incoming batch. Name and avatar stay blank,
        // toAccount is the sender, and lastMsg is the payload decoded in the default charset, or
        // "" when there is no payload.
        ChatDbManager chatDbManager = ChatDbManager.getInstance(appContext);
        ChatListInfo chatList = new ChatListInfo();
        chatList.setHeadImg(""); //对方头像
        chatList.setToName(""); //对方名字
        chatList.setSelfUserId(currentAccount); //当前登陆用户ID
        chatList.setToAccount(chatMessage.getSenderId()); //聊天页面的对方账号ID
        byte[] payload = chatMessage.getContent().getPayload();
        if (payload != null) {
            chatList.setLastMsg(new String(payload)); //发送信息
        } else {
            chatList.setLastMsg("");
        }
        chatList.setMsgType(chatMessage.getContent().getType()); //类型
        chatList.setTime(chatMessage.getContent().getTimestamp()); //接受到消息的时间戳
        chatDbManager.saveChatList(chatList);
    }

    /**
     * 保存聊天消息
     */
    @SuppressWarnings("ConstantConditions")
    private void saveChatMessage(final ChatMessage chatMessage, final String toAccount) {
        final ChatDbManager chatDbManager = ChatDbManager.getInstance(appContext);
        MessageBody messageBody = chatMessage.getContent();
        // toAccount is always the other party: the recipient when sending and the sender when
        // receiving. Both directions of a conversation therefore share one key, and
        // sendFromAccount tells them apart.
        cn.qualerel.chat.dao.ChatMessage dbMessage = new cn.qualerel.chat.dao.ChatMessage();
        dbMessage.setSelfUserId(currentAccount); //当前登陆用户ID
        dbMessage.setToAccount(toAccount); //聊天页面的对方账号ID
        dbMessage.setSendFromAccount(chatMessage.getSenderId()); //信息来源ID
        dbMessage.setTime(messageBody.getTimestamp()); //接受到消息的时间戳
        dbMessage.setMsg(messageBody.getPayload()); //发送信息
        dbMessage.setMsgType(messageBody.getType()); //类型
        chatDbManager.insertMessage(dbMessage);
    }

    /**
     * Called by the SDK when it needs a token. It blocks on a synchronous OkHttp request whose URL
     * ends with the URL-encoded currentAccount, so login must already have set that account.
     */
    private class TokenFetcher implements MIMCTokenFetcher {
        @Override
        public String fetchToken() throws Exception {
            OkHttpClient okHttpClient = new OkHttpClient();
            String url = HttpManager.serverUrl("https://b.chatapp.example/mimc/artvmc.php?i=") + URLEncoder.encode(currentAccount, "UTF-8");
            Request request = new Request.Builder().url(url).build();
            Response response = okHttpClient.newCall(request).execute();
            JSONObject json = new JSONObject(response.body().string());
            String token = null;
            // Only a JSON code of 200 yields a token; other codes return null, and network or JSON
            // errors leave fetchToken as exceptions.
            if (json.getInt("code") == 200) {
                // Only data.token is persisted, with a synchronous commit, while the SDK receives
                // the whole response JSON as text rather than that field.
                prefs.edit().putString("token", json.getJSONObject("data").getString("token")).commit();
                token = json.toString();
            }
            return token;
        }
    }

    private class OnlineStatusHandler implements MIMCOnlineStatusListener {
        @Override
        public void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc) {
            onlineStatus = status;
            if (messageListener != null) {
                messageListener.onStatusChanged(status);
            }
        }
    }

    private class MessageHandler implements MIMCMessageHandler {

        @Override
        public void handleMessage(List<MIMCMessage> packets) {
            // A null or empty batch is ignored, including the refresh callback.
            if (packets != null && packets.size() > 0) {
                for (int i = 0; i < packets.size(); i++) {
                    MIMCMessage packet = packets.get(i);
                    Log.e("message-------", new String(packet.getPayload()));
                    // Decodes the payload as JSON in the default charset into the MessageBody
                    // shape that sendMessage produces; malformed JSON throws and ends the loop for
                    // the remaining packets.
                    MessageBody messageBody = JSON.parseObject(
                            new String(packet.getPayload()), MessageBody.class);
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setSenderId(packet.getFromAccount());
                    chatMessage.setContent(messageBody);
                    chatMessage.setSelf(false);
                    // For a batch of three packets only the third updates the chat list, so with
                    // several senders only the final packet's sender gets a fresh entry; every
                    // packet is still saved and dispatched.
                    if (i == packets.size() - 1) { //只记录最后一条消息更新列表
                        saveChatListEntry(chatMessage);
                    }
                    saveChatMessage(chatMessage, packet.getFromAccount());
                    dispatchMessage(chatMessage);
                }
                // One refresh per batch, after every packet is stored, so the callback reads
                // complete data.
                if (chatCallback != null) {
                    chatCallback.refresh();
                }
            }
        }

        @Override
        public void handleGroupMessage(List<MIMCGroupMessage> groupMessages) {
        }

        @Override
        public void handleUnlimitedGroupMessage(List<MIMCGroupMessage> groupMessages) {
        }

        @Override
        public void handleServerAck(MIMCServerAck serverAck) {
            // Acks and send timeouts are only forwarded; this class never marks stored messages as
            // delivered or failed.
            if (messageListener != null) {
                messageListener.onServerAck(serverAck);
            }
        }

        @Override
        public void handleSendMessageTimeout(MIMCMessage message) {
            if (messageListener != null) {
                messageListener.onSendMessageTimeout(message);
            }
        }

        @Override
        public void handleSendGroupMessageTimeout(MIMCGroupMessage groupMessage) {
        }

        @Override
        public void handleSendUnlimitedGroupMessageTimeout(MIMCGroupMessage groupMessage) {
        }
    }

    /**
     * Receives everything this manager handles: sent and received messages both arrive in
     * onMessageReceived, told apart by the self flag set before dispatch.
     */
    public interface ChatMessageListener {
        void onMessageReceived(ChatMessage msg);

        void onStatusChanged(MIMCConstant.OnlineStatus onlineStatus);

        void onServerAck(MIMCServerAck serverAck);

        void onSendMessageTimeout(MIMCMessage message);
    }

}
