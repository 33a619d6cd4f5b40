/*
 * Maps DairlyScoreBean to a two-column SQLite table for greenDAO's AbstractDao, which calls these
 * overrides to build the table, bind an entity to an insert or update statement, and turn cursor
 * rows back into entities. Column positions are shared across the code: a property's ordinal is
 * its cursor offset, and the ordinal plus one is its statement parameter index. Properties,
 * createTable, bindValues and both readEntity methods must keep the same column order, or fields
 * land in the wrong column.
 */
package com.zj.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.zj.bean.DairlyScoreBean;

/**
 * DAO for table "DAIRLY_SCORE_BEAN", in the form greenDAO 2's generator writes.
 */
public class DairlyScoreBeanDao extends AbstractDao<DairlyScoreBean, Long> {

    public static final String TABLENAME = "DAIRLY_SCORE_BEAN";

    /**
     * Properties of entity DairlyScoreBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Exam_name = new Property(1, String.class, "exam_name", false, "EXAM_NAME");
    };

    public DairlyScoreBeanDao(DaoConfig config) {
        super(config);
    }

    public DairlyScoreBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite fills it with the row id when the insert leaves it
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DAIRLY_SCORE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXAM_NAME\" TEXT);"); // 1: exam_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAIRLY_SCORE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DairlyScoreBean entity) {
        // Clearing first makes any field skipped below bind as NULL, rather than keeping a value
        // left from an earlier binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String exam_name = entity.getExam_name();
        if (exam_name != null) {
            stmt.bindString(2, exam_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL _id yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DairlyScoreBean readEntity(Cursor cursor, int offset) {
        DairlyScoreBean entity = new DairlyScoreBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // exam_name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DairlyScoreBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExam_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(DairlyScoreBean entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so a bean inserted with a null
        // id now carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DairlyScoreBean entity) {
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
