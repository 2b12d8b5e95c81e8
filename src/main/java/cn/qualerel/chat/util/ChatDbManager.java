/*
 * Keeps the chat conversation list and chat messages in a local greenDAO store. One lazily created
 * instance opens the database and both DAOs on the first getInstance call. Conversation rows are
 * identified by the pair of self user id and remote account: saveChatList inserts or updates by
 * that pair, and deleteChatList removes the row together with the messages of the same pair.
 * Messages are read back newest first in pages of 20.
 */
package cn.qualerel.chat.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.qualerel.chat.dao.ChatListInfo;
import cn.qualerel.chat.dao.ChatListInfoDao;
import cn.qualerel.chat.dao.ChatMessage;
import cn.qualerel.chat.dao.ChatMessageDao;
import cn.qualerel.chat.dao.DaoMaster;
import cn.qualerel.chat.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Title:聊天数据库管理类
 */
public class ChatDbManager {

    private static ChatDbManager instance;
    private ChatListInfoDao listInfoDao;
    private ChatMessageDao messageDao;
    private static final String DB_NAME = "chat_db";
    private static final String TAG = ChatDbManager.class.getSimpleName();

    /**
     * Both DAOs come from one session over the same writable database.
     */
    private ChatDbManager(Context context) {
        SQLiteDatabase db = new ChatDatabaseHelper(context, DB_NAME, null).getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession session = daoMaster.newSession();
        listInfoDao = session.getChatListInfoDao();
        messageDao = session.getChatMessageDao();
    }

    /**
     * Only the context from the first call is used to open the database.
     */
    public static ChatDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDbManager(context);
        }
        return instance;
    }


    public List<ChatListInfo> getAllChatLists() {
        return listInfoDao.loadAll();
    }


    /**
     * Rows for the user come back with the newest Time first. The first row whose remote account
     * equals the user itself is removed, and the list is returned at once. Example: rows to A, to
     * uid and to B give A, B.
     */
    public List<ChatListInfo> queryChatListByUid(String uid) {
        List<ChatListInfo> results = listInfoDao.queryBuilder().where(ChatListInfoDao.Properties.SelfUserId.eq(uid)).orderDesc(ChatListInfoDao.Properties.Time).list();//由大到小  倒叙
        if (results != null && results.size() > 0) {
            for (int i = 0; i < results.size(); i++) {
                if (TextUtils.equals(results.get(i).getToAccount(), uid)) {
                    results.remove(i);
                    return results;//删除自己之后 不会再遍历
                }
            }
        }
        return results;
    }


    public void saveChatList(ChatListInfo chatListInfo) {
        QueryBuilder<ChatListInfo> queryBuilder = listInfoDao.queryBuilder();
        // Both the self id and the remote account must match; only the first match is used below.
        List<ChatListInfo> results = queryBuilder.where(queryBuilder.and(ChatListInfoDao.Properties.SelfUserId.eq(chatListInfo.getSelfUserId()), ChatListInfoDao.Properties.ToAccount.eq(chatListInfo.getToAccount()))).list();
        if (results != null && results.size() > 0) {
            // The stored row's id and unread count are copied over, so update() rewrites that same
            // row and keeps those two fields. All other fields, the last message too, come from the
            // argument.
            chatListInfo.setId(results.get(0).getId());
            chatListInfo.setUnreadCount(results.get(0).getUnreadCount());
            listInfoDao.update(chatListInfo);
        } else {
            listInfoDao.insert(chatListInfo);
        }
    }


    public void updateLastMessage(String uid, String lastMessage) {
        // Matches on remote account only, across all self users. greenDAO's unique() fails if more
        // than one row matches, and no match leaves the store unchanged.
        ChatListInfo chatListInfo = listInfoDao.queryBuilder().where(ChatListInfoDao.Properties.ToAccount.eq(uid)).unique();
        if (chatListInfo != null) {
            chatListInfo.setLastMsg(lastMessage);
            listInfoDao.update(chatListInfo);
        }
    }


    public void updateHeadImg(String uid, String headImg) {
        // Same lookup as updateLastMessage, changing only the head image.
        ChatListInfo chatListInfo = listInfoDao.queryBuilder().where(ChatListInfoDao.Properties.ToAccount.eq(uid)).unique();
        if (chatListInfo != null) {
            chatListInfo.setHeadImg(headImg);
            listInfoDao.update(chatListInfo);
        }
    }


    /**
     * The conversation row is deleted first. Then the messages sharing its self id and remote
     * account are removed in one transaction; nothing more is deleted when that pair has no
     * messages.
     */
    public void deleteChatList(ChatListInfo listInfo) {
        listInfoDao.delete(listInfo);
        QueryBuilder<ChatMessage> queryBuilder = messageDao.queryBuilder();
        List<ChatMessage> results = queryBuilder.where(queryBuilder.and(ChatMessageDao.Properties.SelfUserId.eq(listInfo.getSelfUserId()),
                ChatMessageDao.Properties.ToAccount.eq(listInfo.getToAccount()))).list();//需要删除的
        List<ChatMessage> targets = getAllMessages();//全部
        if (targets != null && targets.size() > 0 && results != null && results.size() > 0) {
            messageDao.deleteInTx(results);
        }
    }


    /**
     * pageNum counts from 0: page 2 skips the 40 newest messages and returns the next 20, newest
     * first. A page past the end returns an empty list.
     */
    public List<ChatMessage> queryMessages(String selfUid, String remoteUid, int pageNum) {
        QueryBuilder<ChatMessage> queryBuilder = messageDao.queryBuilder();
        List<ChatMessage> results = queryBuilder.where(queryBuilder.and(ChatMessageDao.Properties.SelfUserId.eq(selfUid),
                ChatMessageDao.Properties.ToAccount.eq(remoteUid))).orderDesc(ChatMessageDao.Properties.Time)
                .offset(pageNum * 20).limit(20).list();
        return results;
    }


    public List<ChatMessage> getAllMessages() {
        return messageDao.loadAll();
    }


    public void insertMessage(ChatMessage message) {
        messageDao.insert(message);
    }


    public void deleteMessage(ChatMessage message) {
        messageDao.delete(message);
    }
}
