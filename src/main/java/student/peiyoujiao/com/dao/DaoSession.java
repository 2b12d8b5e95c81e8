/*
 * Builds one DAO per entity for a single session. Each config is cloned from the master's map and
 * given an identity scope of the requested type, so sessions keep separate entity caches while
 * sharing one database. The DAOs are then registered by entity class, so the base session's
 * generic insert, load and delete calls can find them.
 */
package student.peiyoujiao.com.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per table, each with its own copy of the master's config.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sendCircleInfoDaoConfig;
    private final DaoConfig sendWorkInfoDaoConfig;
    private final DaoConfig applyHistoryDaoConfig;

    private final SendCircleInfoDao sendCircleInfoDao;
    private final SendWorkInfoDao sendWorkInfoDao;
    private final ApplyHistoryDao applyHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope apart from other sessions; a DAO class
        // missing from the map would make get return null and throw here.
        sendCircleInfoDaoConfig = daoConfigMap.get(SendCircleInfoDao.class).clone();
        sendCircleInfoDaoConfig.initIdentityScope(type);

        sendWorkInfoDaoConfig = daoConfigMap.get(SendWorkInfoDao.class).clone();
        sendWorkInfoDaoConfig.initIdentityScope(type);

        applyHistoryDaoConfig = daoConfigMap.get(ApplyHistoryDao.class).clone();
        applyHistoryDaoConfig.initIdentityScope(type);

        // Each DAO is built on its own initialised config and tied to this session.
        sendCircleInfoDao = new SendCircleInfoDao(sendCircleInfoDaoConfig, this);
        sendWorkInfoDao = new SendWorkInfoDao(sendWorkInfoDaoConfig, this);
        applyHistoryDao = new ApplyHistoryDao(applyHistoryDaoConfig, this);

        // The keys are entity classes rather than DAO classes, so a generic session call made with
        // an ApplyHistory, for instance, goes to applyHistoryDao.
        registerDao(SendCircleInfo.class, sendCircleInfoDao);
        registerDao(SendWorkInfo.class, sendWorkInfoDao);
        registerDao(ApplyHistory.class, applyHistoryDao);
    }

    /**
     * Returns the same instance on every call for as long as this session lives.
     */
    public SendCircleInfoDao getSendCircleInfoDao() {
        return sendCircleInfoDao;
    }

    public SendWorkInfoDao getSendWorkInfoDao() {
        return sendWorkInfoDao;
    }

    public ApplyHistoryDao getApplyHistoryDao() {
        return applyHistoryDao;
    }
}
