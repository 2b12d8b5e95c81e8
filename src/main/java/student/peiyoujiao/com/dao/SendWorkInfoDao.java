/*
 * Maps SendWorkInfo entities to rows of the SEND_WORK_INFO table through greenDAO's AbstractDao.
 * One fixed column order, 0 to 8, runs through every path. The Properties ordinals, the CREATE
 * TABLE column list, the 1-based bind indices (ordinal + 1) and the cursor offsets (offset +
 * ordinal) must all stay in step. The image URL list is the only non-scalar field. One shared
 * StringListConverter turns it into a single TEXT value on write and back into a list on read. The
 * _id key is assigned by SQLite on insert and then copied back into the entity.
 */
package student.peiyoujiao.com.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import student.peiyoujiao.com.utils.StringListConverter;

/** 
 * DAO for table "SEND_WORK_INFO".
*/
public class SendWorkInfoDao extends AbstractDao<SendWorkInfo, Long> {

    /**
     * The same quoted name is written out again in createTable and dropTable, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "SEND_WORK_INFO";

    /**
     * Shared by both bindValues overloads and both readEntity overloads, so a list written as
     * joined text is read back with the matching split.
     */
    private final StringListConverter imgUrlConverter = new StringListConverter();

    /**
     * Properties of entity SendWorkInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used for cursor offsets, the boolean marks the
         * primary key, and the last argument is the literal column name, which must match
         * createTable exactly, including case (IMG_URL is upper case, the rest lower case).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property Type = new Property(2, String.class, "type", false, "send_type");
        public final static Property SendText = new Property(3, String.class, "sendText", false, "send_text");
        /**
         * Typed String because the column holds the converter's joined text, even though the
         * entity field is a List<String>.
         */
        public final static Property ImgUrl = new Property(4, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Url = new Property(5, String.class, "url", false, "url");
        public final static Property VideoImg = new Property(6, String.class, "videoImg", false, "video_img");
        public final static Property LessonId = new Property(7, String.class, "lessonId", false, "lesson_id");
        public final static Property ClassId = new Property(8, String.class, "classId", false, "class_id");
    }


    public SendWorkInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passing the DaoSession lets the base class reach the session this DAO belongs to.
     */
    public SendWorkInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this again against an existing table is a no-op instead
        // of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert with _id left NULL makes
        // SQLite choose a new row id, which updateKeyAfterInsert then stores.
        db.execSQL("CREATE TABLE " + constraint + "\"SEND_WORK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT," + // 1: userId
                "\"send_type\" TEXT," + // 2: type
                "\"send_text\" TEXT," + // 3: sendText
                "\"IMG_URL\" TEXT," + // 4: imgUrl
                "\"url\" TEXT," + // 5: url
                "\"video_img\" TEXT," + // 6: videoImg
                "\"lesson_id\" TEXT," + // 7: lessonId
                "\"class_id\" TEXT);"); // 8: classId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEND_WORK_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SendWorkInfo entity) {
        // Statements are reused, and null fields below are simply not bound, so clearing first
        // turns every skipped parameter into NULL instead of leaving the previous entity's value
        // in place.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so it is NULL and SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String sendText = entity.getSendText();
        if (sendText != null) {
            stmt.bindString(4, sendText);
        }
 
        List<String> imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            // Bind index 5 is the IMG_URL column (property ordinal 4 + 1); the whole list is
            // stored as the converter's single joined string.
            stmt.bindString(5, imgUrlConverter.joinToString(imgUrl));
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        String videoImg = entity.getVideoImg();
        if (videoImg != null) {
            stmt.bindString(7, videoImg);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(8, lessonId);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(9, classId);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement; any column
     * change must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SendWorkInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String sendText = entity.getSendText();
        if (sendText != null) {
            stmt.bindString(4, sendText);
        }
 
        List<String> imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(5, imgUrlConverter.joinToString(imgUrl));
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        String videoImg = entity.getVideoImg();
        if (videoImg != null) {
            stmt.bindString(7, videoImg);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(8, lessonId);
        }
 
        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(9, classId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a wider cursor row; the key
        // is the first of its nine columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SendWorkInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 8, and each SQL NULL becomes a Java null. A non-null
        // IMG_URL text is split back into a list.
        SendWorkInfo entity = new SendWorkInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sendText
            cursor.isNull(offset + 4) ? null : imgUrlConverter.splitToList(cursor.getString(offset + 4)), // imgUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoImg
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lessonId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // classId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SendWorkInfo entity, int offset) {
        // Refreshes an existing entity in place with the same column mapping as the
        // constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgUrl(cursor.isNull(offset + 4) ? null : imgUrlConverter.splitToList(cursor.getString(offset + 4)));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLessonId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClassId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SendWorkInfo entity, long rowId) {
        // The row id returned by the insert is written into the entity, so a later update or
        // delete finds its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SendWorkInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SendWorkInfo entity) {
        // False while the id is null, for example before an insert has assigned one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be changed in place, as
        // readEntity(cursor, entity, offset) and updateKeyAfterInsert do.
        return true;
    }
    
}
