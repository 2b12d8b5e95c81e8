/*
 * Maps SendCircleInfo objects to rows of SEND_CIRCLE_INFO for greenDAO, keeping one eight-slot
 * order across Properties, createTable, the 1-based bind indexes and the 0-based cursor offsets.
 * Every column except the id is nullable TEXT. The only conversion is the image URL list, which a
 * StringListConverter joins into one string on write and splits on read. After an insert, greenDAO
 * calls updateKeyAfterInsert to copy the new row id into the entity, and a null id marks an entity
 * that was never saved.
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
 * DAO for table "SEND_CIRCLE_INFO".
*/
public class SendCircleInfoDao extends AbstractDao<SendCircleInfo, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "SEND_CIRCLE_INFO";

    /**
     * One converter serves both bind overloads and both readEntity methods, so the joining and
     * splitting for this table always come from the same object.
     */
    private final StringListConverter imgUrlConverter = new StringListConverter();

    /**
     * Properties of entity SendCircleInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order in createTable and the offsets used in readEntity; the
         * last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        /**
         * The field type lives in column send_type, so queries built from this constant use the
         * right name.
         */
        public final static Property Type = new Property(2, String.class, "type", false, "send_type");
        public final static Property SendText = new Property(3, String.class, "sendText", false, "send_text");
        /**
         * Typed String because the column holds the joined text while the entity field is a List;
         * its column name is upper case, unlike the others.
         */
        public final static Property ImgUrl = new Property(4, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Url = new Property(5, String.class, "url", false, "url");
        public final static Property VideoImg = new Property(6, String.class, "videoImg", false, "video_img");
        public final static Property SchoolId = new Property(7, String.class, "schoolId", false, "school_id");
    }


    public SendCircleInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The form DaoSession uses, which ties this DAO to that session.
     */
    public SendCircleInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes a repeat call on an existing table a no-op; false makes it an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike APPLY_HISTORY, no column here is NOT NULL, so every field can be stored and read
        // back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"SEND_CIRCLE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_id\" TEXT," + // 1: userId
                "\"send_type\" TEXT," + // 2: type
                "\"send_text\" TEXT," + // 3: sendText
                "\"IMG_URL\" TEXT," + // 4: imgUrl
                "\"url\" TEXT," + // 5: url
                "\"video_img\" TEXT," + // 6: videoImg
                "\"school_id\" TEXT);"); // 7: schoolId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEND_CIRCLE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SendCircleInfo entity) {
        // Resets first because a reused statement would otherwise keep the previous entity's value
        // in any slot skipped below for a null field.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id inserts NULL, and SQLite then picks the next id for the row.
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
            // A null list leaves the column NULL; any non-null list, empty or not, goes through
            // the converter, so two URLs become one string bound in slot 5.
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
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            // Slot 8 is the last, and since no column is NOT NULL, nothing in this method is bound
            // unconditionally.
            stmt.bindString(8, schoolId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform statement type; both must keep the
     * same slots and the same converter call.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SendCircleInfo entity) {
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
 
        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(8, schoolId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The column at offset holds the id; offset lets several entities share one cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SendCircleInfo readEntity(Cursor cursor, int offset) {
        // The isNull checks come before each read; for imgUrl this keeps a NULL column from
        // reaching splitToList, so the entity gets a null list rather than whatever the converter
        // would make of null.
        SendCircleInfo entity = new SendCircleInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sendText
            cursor.isNull(offset + 4) ? null : imgUrlConverter.splitToList(cursor.getString(offset + 4)), // imgUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoImg
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // schoolId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SendCircleInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The image list field is replaced by what splitToList builds from the stored text, and
        // every other field is overwritten in place.
        entity.setImgUrl(cursor.isNull(offset + 4) ? null : imgUrlConverter.splitToList(cursor.getString(offset + 4)));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSchoolId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SendCircleInfo entity, long rowId) {
        // rowId is what SQLite assigned to the insert; writing it back lets later update or delete
        // calls on this same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SendCircleInfo entity) {
        // A null entity yields a null key instead of an exception, whereas hasKey below calls
        // getId on its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SendCircleInfo entity) {
        // Only a null id means unsaved; any number, 0 included, counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls that rewrite an existing row, matched by its id.
        return true;
    }
    
}
