/*
 * Opens one writable SQLite database through an upgrade helper and exposes three tables: circle
 * posts, work posts and apply history. All three DAOs come from a single session. getInstance
 * builds the object on the first call and returns the same one afterwards, so only the first
 * caller's Context opens the database. Every method passes straight through to its DAO, except
 * queryApplyHistory, which pages its results.
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import student.peiyoujiao.com.dao.ApplyHistory;
import student.peiyoujiao.com.dao.ApplyHistoryDao;
import student.peiyoujiao.com.dao.DaoMaster;
import student.peiyoujiao.com.dao.DaoSession;
import student.peiyoujiao.com.dao.SendCircleInfo;
import student.peiyoujiao.com.dao.SendCircleInfoDao;
import student.peiyoujiao.com.dao.SendWorkInfo;
import student.peiyoujiao.com.dao.SendWorkInfoDao;

public class DaoManager {
    private static final String dbName = "pyjSend_db";
    private static DaoManager instance = null;
    private static final String TAG = DaoManager.class.getSimpleName();
    private SendCircleInfoDao circleInfoDao;
    private ApplyHistoryDao applyHistoryDao;
    private SendWorkInfoDao workInfoDao;

    private DaoManager(Context context) {
        // getWritableDatabase creates or upgrades the database file named by dbName before the
        // session is built on it.
        SQLiteDatabase db = new DbUpgradeHelper(context, dbName, null).getWritableDatabase();
        DaoSession daoSession = new DaoMaster(db).newSession();
        this.circleInfoDao = daoSession.getSendCircleInfoDao();
        this.workInfoDao = daoSession.getSendWorkInfoDao();
        this.applyHistoryDao = daoSession.getApplyHistoryDao();
    }

    /**
     * Once the instance exists, the context argument of later calls is ignored.
     */
    public static DaoManager getInstance(Context context) {
        if (instance == null) {
            instance = new DaoManager(context);
        }
        return instance;
    }

    public List<SendCircleInfo> loadAllCircleInfo() {
        return this.circleInfoDao.loadAll();
    }

    public void insertCircleInfo(SendCircleInfo sendCircleInfo) {
        this.circleInfoDao.insert(sendCircleInfo);
    }

    public void deleteCircleInfo(SendCircleInfo sendCircleInfo) {
        this.circleInfoDao.delete(sendCircleInfo);
    }

    public void clearCircleInfo() {
        this.circleInfoDao.deleteAll();
    }

    public List<SendWorkInfo> loadAllWorkInfo() {
        return this.workInfoDao.loadAll();
    }

    public void insertWorkInfo(SendWorkInfo sendWorkInfo) {
        this.workInfoDao.insert(sendWorkInfo);
    }

    public void deleteWorkInfo(SendWorkInfo sendWorkInfo) {
        this.workInfoDao.delete(sendWorkInfo);
    }

    public void clearWorkInfo() {
        this.workInfoDao.deleteAll();
    }

    /**
     * Pages hold 20 rows and are counted from 0. For example, pageIndex 2 skips 40 rows and
     * returns up to 20 rows for that class. An index past the end returns an empty list.
     */
    public List<ApplyHistory> queryApplyHistory(String classId, int pageIndex) {
        return this.applyHistoryDao.queryBuilder().where(ApplyHistoryDao.Properties.ClassId.eq(classId)).offset(pageIndex * 20).limit(20).list();
    }

    public void insertApplyHistory(ApplyHistory apply) {
        this.applyHistoryDao.insert(apply);
    }

    public void clearApplyHistory() {
        this.applyHistoryDao.deleteAll();
    }
}
