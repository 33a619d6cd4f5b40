/*
 * Maps NewsBean to the four-column NEWS_BEAN table for greenDAO's AbstractDao; DaoMaster calls
 * createTable, and the base class calls the instance overrides to write and read entities. Each
 * property's ordinal is its cursor offset in readEntity, and the ordinal plus one is its parameter
 * index in bindValues. For that reason Properties, the CREATE statement and both read paths must
 * list the columns in the same order. Null fields are written as SQL NULL and read back as null.
 */
package com.zj.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.zj.bean.NewsBean;

/**
 * DAO for table "NEWS_BEAN", in the form greenDAO 2's generator writes.
 */
public class NewsBeanDao extends AbstractDao<NewsBean, Long> {

    public static final String TABLENAME = "NEWS_BEAN";

    /**
     * Properties of entity NewsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property News_name = new Property(1, String.class, "news_name", false, "NEWS_NAME");
        public final static Property News_type_id = new Property(2, Integer.class, "news_type_id", false, "NEWS_TYPE_ID");
        public final static Property News_id = new Property(3, Integer.class, "news_id", false, "NEWS_ID");
    };

    public NewsBeanDao(DaoConfig config) {
        super(config);
    }

    public NewsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement errors if the table already exists;
        // DaoMaster.OpenHelper.onCreate passes false on a newly created database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NEWS_NAME\" TEXT," + // 1: news_name
                "\"NEWS_TYPE_ID\" INTEGER," + // 2: news_type_id
                "\"NEWS_ID\" INTEGER);"); // 3: news_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NewsBean entity) {
        // Resets all parameters, so a null field below stays NULL rather than keeping an earlier
        // bound value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String news_name = entity.getNews_name();
        if (news_name != null) {
            stmt.bindString(2, news_name);
        }

        Integer news_type_id = entity.getNews_type_id();
        if (news_type_id != null) {
            // Integer columns go through bindLong; the int widens to long without loss.
            stmt.bindLong(3, news_type_id);
        }

        Integer news_id = entity.getNews_id();
        if (news_id != null) {
            stmt.bindLong(4, news_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewsBean readEntity(Cursor cursor, int offset) {
        // Passes columns by position to the four-argument constructor, whose parameter order must
        // match offsets 0 to 3.
        NewsBean entity = new NewsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // news_name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // news_type_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // news_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewsBean entity, int offset) {
        // Overwrites every field of the given bean, including setting null where a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNews_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNews_type_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNews_id(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(NewsBean entity, long rowId) {
        // Stores the row id SQLite assigned, so the bean holds its new primary key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewsBean entity) {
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
