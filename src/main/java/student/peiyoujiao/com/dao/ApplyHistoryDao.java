/*
 * Maps ApplyHistory objects to rows of APPLY_HISTORY for greenDAO. The Properties ordinals, the
 * column order in createTable, the 1-based bind indexes and the 0-based cursor offsets all follow
 * one seven-slot order, with the id first and the pass flag last. AbstractDao prepares statements
 * and cursors, calls bindValues to write an entity and readEntity to build one, and after an
 * insert calls updateKeyAfterInsert so the entity carries its new row id. The key is the nullable
 * Long id, so an unsaved entity is one whose id is null.
 */
package student.peiyoujiao.com.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APPLY_HISTORY".
*/
public class ApplyHistoryDao extends AbstractDao<ApplyHistory, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "APPLY_HISTORY";

    /**
     * Properties of entity ApplyHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position; it must equal its place in createTable,
         * which is one less than its bind index. The fourth argument marks the primary key, and
         * the last is the SQL column name, which differs from the field name for snake-case
         * columns such as class_id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property ClassId = new Property(2, String.class, "classId", false, "class_id");
        public final static Property Phone = new Property(3, String.class, "phone", false, "phone");
        public final static Property SchoolName = new Property(4, String.class, "schoolName", false, "school_name");
        public final static Property ClassName = new Property(5, String.class, "className", false, "class_name");
        /**
         * Typed boolean.class because the entity field is a primitive, matching the INTEGER NOT
         * NULL column.
         */
        public final static Property IsPass = new Property(6, boolean.class, "isPass", false, "is_pass");
    }


    /**
     * Builds a DAO with no session; DaoSession uses the two-argument form to tie each DAO to
     * itself.
     */
    public ApplyHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public ApplyHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on a database that already has the table does nothing
        // instead of failing; DaoMaster.OpenHelper passes false because it calls this only when
        // the database is newly created.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. is_pass is the only NOT
        // NULL column, matching the primitive field, so every other column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"APPLY_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"class_id\" TEXT," + // 2: classId
                "\"phone\" TEXT," + // 3: phone
                "\"school_name\" TEXT," + // 4: schoolName
                "\"class_name\" TEXT," + // 5: className
                "\"is_pass\" INTEGER NOT NULL);"); // 6: isPass
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPLY_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApplyHistory entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind
        // below, and without the clear that slot would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id the slot stays unbound, so NULL is inserted and SQLite assigns the next row
        // id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(3, classId);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(5, schoolName);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(6, className);
        }
 
        // Always bound, 1 for true and 0 for false, since the column rejects NULL.
        stmt.bindLong(7, entity.getIsPass() ? 1L: 0L);
    }

    /**
     * Binds the same slots as the DatabaseStatement overload above, but for the platform
     * SQLiteStatement; both must change together or the two insert paths will disagree.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ApplyHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(3, classId);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String schoolName = entity.getSchoolName();
        if (schoolName != null) {
            stmt.bindString(5, schoolName);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(6, className);
        }
 
        stmt.bindLong(7, entity.getIsPass() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so one row can hold
        // several entities side by side; the entity's column 0 is the id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ApplyHistory readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so NULL comes back as null rather
        // than as whatever getLong or getString yield for it; is_pass reads 0 as false and any
        // other value, such as 1, as true.
        ApplyHistory entity = new ApplyHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // classId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // schoolName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // className
            cursor.getShort(offset + 6) != 0 // isPass
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ApplyHistory entity, int offset) {
        // Overwrites every field of an existing object in place, with the same null handling as
        // the constructor path, so no value from before the reload survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setClassId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSchoolName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsPass(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ApplyHistory entity, long rowId) {
        // rowId is the id SQLite assigned to the insert, for example 1 for the first row of a new
        // table; storing it lets later updates and deletes on this object find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ApplyHistory entity) {
        // A null entity yields a null key rather than an exception; hasKey, by contrast,
        // dereferences its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ApplyHistory entity) {
        // Only a null id counts as unsaved; any number, 0 included, counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update the existing row from an entity's fields, matched by id.
        return true;
    }
    
}
