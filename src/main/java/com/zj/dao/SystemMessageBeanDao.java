/*
 * Translates SystemMessageBean to and from the six-column SYSTEM_MESSAGE_BEAN table for greenDAO's
 * AbstractDao. createTable and dropTable are static and run through DaoMaster. The instance
 * overrides serve the base class, which binds an entity with bindValues for inserts and updates
 * and rebuilds entities from cursors with readEntity. Every column is addressed by position: a
 * property's ordinal is both its cursor offset and one less than its parameter index. The six
 * columns must therefore stay in the same order across Properties, the CREATE statement,
 * bindValues and both readEntity methods.
 */
package com.zj.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.zj.bean.SystemMessageBean;

/**
 * DAO for table "SYSTEM_MESSAGE_BEAN", in the form greenDAO 2's generator writes.
 */
public class SystemMessageBeanDao extends AbstractDao<SystemMessageBean, Long> {

    public static final String TABLENAME = "SYSTEM_MESSAGE_BEAN";

    /**
     * Properties of entity SystemMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Notification_id = new Property(2, Integer.class, "notification_id", false, "NOTIFICATION_ID");
        /**
         * timestamp is the only non-key field typed Long; every other numeric field is Integer.
         */
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property User_id = new Property(5, Integer.class, "user_id", false, "USER_ID");
    };

    public SystemMessageBeanDao(DaoConfig config) {
        super(config);
    }

    public SystemMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is nullable; the INTEGER PRIMARY KEY takes SQLite's row id when
        // an insert supplies NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"NOTIFICATION_ID\" INTEGER," + // 2: notification_id
                "\"TIMESTAMP\" INTEGER," + // 3: timestamp
                "\"TYPE\" INTEGER," + // 4: type
                "\"USER_ID\" INTEGER);"); // 5: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SystemMessageBean entity) {
        // Starting from cleared bindings means any field skipped because it is null binds as NULL.
        // For example, a message with no type writes NULL to TYPE at parameter 5.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        Integer notification_id = entity.getNotification_id();
        if (notification_id != null) {
            stmt.bindLong(3, notification_id);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // bindLong carries the full Long value; the Integer fields below are widened to long
            // by the same call.
            stmt.bindLong(4, timestamp);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }

        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(6, user_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in a cursor row that may hold other
        // columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SystemMessageBean readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 5 follow the constructor's parameter order: id, content, notification_id,
        // timestamp, type, user_id. timestamp is read with getLong rather than getInt, so values
        // beyond the int range are not truncated.
        SystemMessageBean entity = new SystemMessageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // notification_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // user_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SystemMessageBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNotification_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUser_id(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(SystemMessageBean entity, long rowId) {
        // Copies the new row id into the bean, so it holds its key after insert even if it was
        // inserted with a null id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SystemMessageBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
