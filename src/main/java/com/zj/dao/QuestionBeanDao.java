/*
 * Converts between QuestionBean and rows of the QUESTION_BEAN table for greenDAO's AbstractDao.
 * DaoMaster calls the static createTable and dropTable. The base DAO calls bindValues before
 * inserts and updates, readEntity or readKey on query cursors, and updateKeyAfterInsert after an
 * insert. Columns are addressed by position throughout: ordinal n is cursor offset n and statement
 * parameter n+1. A column that is added or moved must therefore change Properties, the CREATE
 * string, bindValues and both readEntity methods together.
 */
package com.zj.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.zj.bean.QuestionBean;

/**
 * DAO for table "QUESTION_BEAN", in the form greenDAO 2's generator writes.
 */
public class QuestionBeanDao extends AbstractDao<QuestionBean, Long> {

    public static final String TABLENAME = "QUESTION_BEAN";

    /**
     * Properties of entity QuestionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Query conditions built from these constants use the ordinals and column names given
         * here, so they must match createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_name = new Property(1, String.class, "question_name", false, "QUESTION_NAME");
        public final static Property Question_type_id = new Property(2, Integer.class, "question_type_id", false, "QUESTION_TYPE_ID");
        public final static Property Question_id = new Property(3, Integer.class, "question_id", false, "QUESTION_ID");
    };

    public QuestionBeanDao(DaoConfig config) {
        super(config);
    }

    public QuestionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_NAME\" TEXT," + // 1: question_name
                "\"QUESTION_TYPE_ID\" INTEGER," + // 2: question_type_id
                "\"QUESTION_ID\" INTEGER);"); // 3: question_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error; DevOpenHelper
        // passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionBean entity) {
        // Clears old bindings so each null field skipped below is written as NULL.
        stmt.clearBindings();

        // A null id is left unbound, which lets SQLite assign the next row id to the INTEGER
        // PRIMARY KEY column on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String question_name = entity.getQuestion_name();
        if (question_name != null) {
            stmt.bindString(2, question_name);
        }

        Integer question_type_id = entity.getQuestion_type_id();
        if (question_type_id != null) {
            stmt.bindLong(3, question_type_id);
        }

        Integer question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(4, question_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QuestionBean readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first because getInt and getLong would not return null. For
        // example, an empty question_type_id stays null and does not become a number.
        QuestionBean entity = new QuestionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question_name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // question_type_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // question_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QuestionBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestion_type_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setQuestion_id(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(QuestionBean entity, long rowId) {
        // Writes the assigned row id back, so the same bean can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QuestionBean entity) {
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
