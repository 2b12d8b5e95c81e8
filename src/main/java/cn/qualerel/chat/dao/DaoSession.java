/*
 * Holds one ChatListInfoDao and one ChatMessageDao that share this session's database and identity
 * scope, and registers them so calls by entity class find the right DAO.
 */
package cn.qualerel.chat.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the chat tables: one DAO per entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatListInfoDaoConfig;
    private final DaoConfig chatMessageDaoConfig;

    private final ChatListInfoDao chatListInfoDao;
    private final ChatMessageDao chatMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session gets its own identity scope without changing the master's shared
        // config.
        chatListInfoDaoConfig = daoConfigMap.get(ChatListInfoDao.class).clone();
        chatListInfoDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        chatListInfoDao = new ChatListInfoDao(chatListInfoDaoConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);

        // Maps each entity class to its DAO, which the base session uses for generic calls on an
        // entity.
        registerDao(ChatListInfo.class, chatListInfoDao);
        registerDao(ChatMessage.class, chatMessageDao);
    }

    public ChatListInfoDao getChatListInfoDao() {
        return chatListInfoDao;
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }
}
