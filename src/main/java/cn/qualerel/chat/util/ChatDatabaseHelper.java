/*
 * Opens the chat database through greenDAO's DaoMaster.OpenHelper, and onUpgrade only hands schema
 * changes on to that base class. The private helpers treat the chat-list and chat-message tables
 * as one set and drop or create both. The true flag lets each call skip a table that is already
 * absent or already present.
 */
package cn.qualerel.chat.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.qualerel.chat.dao.ChatListInfoDao;
import cn.qualerel.chat.dao.ChatMessageDao;
import cn.qualerel.chat.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class ChatDatabaseHelper extends DaoMaster.OpenHelper {

    public ChatDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    private void dropAllTables(Database db) {
        ChatListInfoDao.dropTable(db, true);
        ChatMessageDao.dropTable(db, true);
    }

    private void createAllTables(Database db) {
        ChatListInfoDao.createTable(db, true);
        ChatMessageDao.createTable(db, true);
    }

}
