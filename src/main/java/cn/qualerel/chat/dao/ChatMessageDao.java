/*
 * Maps ChatMessage objects to the CHAT_MESSAGE table for the greenDAO base class, in a fixed
 * column order from ordinal 0 for the key to 6 for the type. createTable, both bindValues
 * overloads and both readEntity methods must use that same order, and the body is stored as a
 * BLOB. After an insert the new row id is written back onto the object.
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
 * DAO for table "CHAT_MESSAGE".
*/
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give each column's position in the table and in a cursor row; only Id is the
         * primary key, on _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SelfUserId = new Property(1, String.class, "selfUserId", false, "SELF_USER_ID");
        public final static Property ToAccount = new Property(2, String.class, "toAccount", false, "TO_ACCOUNT");
        public final static Property SendFromAccount = new Property(3, String.class, "sendFromAccount", false, "SEND_FROM_ACCOUNT");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        /**
         * byte[] maps to a BLOB column, bound with bindBlob and read with getBlob.
         */
        public final static Property Msg = new Property(5, byte[].class, "msg", false, "MSG");
        public final static Property MsgType = new Property(6, int.class, "msgType", false, "MSG_TYPE");
    }


    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement skips an existing table; DaoMaster.OpenHelper.onCreate passes
        // false because the database is new.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME and MSG_TYPE are NOT NULL because their fields are primitives; the text and MSG
        // columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SELF_USER_ID\" TEXT," + // 1: selfUserId
                "\"TO_ACCOUNT\" TEXT," + // 2: toAccount
                "\"SEND_FROM_ACCOUNT\" TEXT," + // 3: sendFromAccount
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"MSG\" BLOB," + // 5: msg
                "\"MSG_TYPE\" INTEGER NOT NULL );"); // 6: msgType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        // Clearing first matters because the statement is reused: a null field here must leave its
        // slot NULL rather than the last message's value.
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
 
        String sendFromAccount = entity.getSendFromAccount();
        if (sendFromAccount != null) {
            stmt.bindString(4, sendFromAccount);
        }
        // time is bound unconditionally since a long is never null; every slot is the Property
        // ordinal plus one, here 4 plus 1.
        stmt.bindLong(5, entity.getTime());
 
        byte[] msg = entity.getMsg();
        // A null body leaves slot 6 NULL, and readEntity turns that back into null.
        if (msg != null) {
            stmt.bindBlob(6, msg);
        }
        stmt.bindLong(7, entity.getMsgType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // Mirror of the overload above for Android's SQLiteStatement; both must change together.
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
 
        String sendFromAccount = entity.getSendFromAccount();
        if (sendFromAccount != null) {
            stmt.bindString(4, sendFromAccount);
        }
        stmt.bindLong(5, entity.getTime());
 
        byte[] msg = entity.getMsg();
        if (msg != null) {
            stmt.bindBlob(6, msg);
        }
        stmt.bindLong(7, entity.getMsgType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this object's columns start in the row, so the key sits at offset
        // plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so they come back as null; time and msgType are read
        // directly because their columns are NOT NULL.
        ChatMessage entity = new ChatMessage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // selfUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // toAccount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sendFromAccount
            cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // msg
            cursor.getInt(offset + 6) // msgType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Refreshes an existing object in place, column by column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSelfUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendFromAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setMsg(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.setMsgType(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // Storing the row id makes hasKey true afterwards, so later update or delete calls hit
        // this row: a row id of 5 makes getId() return 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessage entity) {
        // Needs a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
