/*
 * Maps ChatListInfo objects to the CHAT_LIST_INFO table for the greenDAO base class: it creates
 * and drops the table, binds an object's fields into insert and update statements, and builds or
 * refreshes objects from cursor rows. Every mapping uses one fixed column order, from Properties
 * ordinal 0 for the key to 8 for the unread count, and createTable, bindValues and readEntity must
 * all keep that order. After an insert the base class hands the new row id to
 * updateKeyAfterInsert, which stores it on the object.
 */
package cn.qualerel.chat.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_LIST_INFO".
*/
public class ChatListInfoDao extends AbstractDao<ChatListInfo, Long> {

    /**
     * Must equal the table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_LIST_INFO";

    /**
     * Properties of entity ChatListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and in cursor rows; Id is the only
         * primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SelfUserId = new Property(1, String.class, "selfUserId", false, "SELF_USER_ID");
        public final static Property ToAccount = new Property(2, String.class, "toAccount", false, "TO_ACCOUNT");
        public final static Property ToName = new Property(3, String.class, "toName", false, "TO_NAME");
        public final static Property HeadImg = new Property(4, String.class, "headImg", false, "HEAD_IMG");
        public final static Property LastMsg = new Property(5, String.class, "lastMsg", false, "LAST_MSG");
        public final static Property MsgType = new Property(6, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
        public final static Property UnreadCount = new Property(8, int.class, "unreadCount", false, "UNREAD_COUNT");
    }


    public ChatListInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because an int or long cannot hold null; the text
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_LIST_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SELF_USER_ID\" TEXT," + // 1: selfUserId
                "\"TO_ACCOUNT\" TEXT," + // 2: toAccount
                "\"TO_NAME\" TEXT," + // 3: toName
                "\"HEAD_IMG\" TEXT," + // 4: headImg
                "\"LAST_MSG\" TEXT," + // 5: lastMsg
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 6: msgType
                "\"TIME\" INTEGER NOT NULL ," + // 7: time
                "\"UNREAD_COUNT\" INTEGER NOT NULL );"); // 8: unreadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_LIST_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatListInfo entity) {
        // The statement is reused across objects, so old bindings are cleared first; a null field
        // of this object then leaves its slot NULL instead of keeping the previous object's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which on insert lets SQLite pick the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String selfUserId = entity.getSelfUserId();
        if (selfUserId != null) {
            stmt.bindString(2, selfUserId);
        }
 
        String toAccount = entity.getToAccount();
        if (toAccount != null) {
            stmt.bindString(3, toAccount);
        }
 
        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(4, toName);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(5, headImg);
        }
 
        String lastMsg = entity.getLastMsg();
        if (lastMsg != null) {
            stmt.bindString(6, lastMsg);
        }
        // Slots are 1-based, one above the Property ordinal: msgType has ordinal 6 and goes to
        // slot 7.
        stmt.bindLong(7, entity.getMsgType());
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getUnreadCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatListInfo entity) {
        // Same mapping as the DatabaseStatement overload above, for the plain Android statement; a
        // column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String selfUserId = entity.getSelfUserId();
        if (selfUserId != null) {
            stmt.bindString(2, selfUserId);
        }
 
        String toAccount = entity.getToAccount();
        if (toAccount != null) {
            stmt.bindString(3, toAccount);
        }
 
        String toName = entity.getToName();
        if (toName != null) {
            stmt.bindString(4, toName);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(5, headImg);
        }
 
        String lastMsg = entity.getLastMsg();
        if (lastMsg != null) {
            stmt.bindString(6, lastMsg);
        }
        stmt.bindLong(7, entity.getMsgType());
        stmt.bindLong(8, entity.getTime());
        stmt.bindLong(9, entity.getUnreadCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this object's columns begin, so the key is read at
        // offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatListInfo readEntity(Cursor cursor, int offset) {
        // Key and text columns are checked for NULL before reading; the three NOT NULL columns are
        // read straight into primitives.
        ChatListInfo entity = new ChatListInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // selfUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // toAccount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // toName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headImg
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastMsg
            cursor.getInt(offset + 6), // msgType
            cursor.getLong(offset + 7), // time
            cursor.getInt(offset + 8) // unreadCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatListInfo entity, int offset) {
        // Overwrites every field of an existing object in place, in the same column order as the
        // constructor version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSelfUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeadImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastMsg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgType(cursor.getInt(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
        entity.setUnreadCount(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatListInfo entity, long rowId) {
        // Writing the row id back makes hasKey true, so later updates and deletes of this object
        // target the new row; for example a new row id 12 makes getId() return 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatListInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatListInfo entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
