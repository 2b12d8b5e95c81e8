/*
 * Opens the greenDAO database and, on a schema upgrade to version 2 or 3, rebuilds three tables by
 * dropping them and creating them again.
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import student.peiyoujiao.com.dao.ApplyHistoryDao;
import student.peiyoujiao.com.dao.DaoMaster;
import student.peiyoujiao.com.dao.SendCircleInfoDao;
import student.peiyoujiao.com.dao.SendWorkInfoDao;

/**
 * 数据库Update
 */
public class DbUpgradeHelper extends DaoMaster.OpenHelper {
    public DbUpgradeHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        // Any newVersion outside 2..3 keeps the old schema; inside that range every row of the
        // three tables is lost, because the drop runs before the create.
        if (newVersion > 1 && newVersion < 4) {
            dropOldTables(db);
            createTables(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * The true argument lets each drop pass when the table does not exist, and in createTables it
     * lets a create pass when the table is already there.
     */
    private void dropOldTables(org.greenrobot.greendao.database.Database db) {
        SendCircleInfoDao.dropTable(db, true);
        SendWorkInfoDao.dropTable(db, true);
        ApplyHistoryDao.dropTable(db, true);
    }


    private void createTables(org.greenrobot.greendao.database.Database db) {
        SendCircleInfoDao.createTable(db, true);
        SendWorkInfoDao.createTable(db, true);
        ApplyHistoryDao.createTable(db, true);
    }
}
