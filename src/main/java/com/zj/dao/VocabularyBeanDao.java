/*
 * Stores VocabularyBean objects in the VOCABULARY_BEAN table on behalf of greenDAO's AbstractDao,
 * which drives the overrides below for writing, reading and key handling. Its table is the first
 * one DaoMaster creates and drops. Field order is the contract between the methods: ordinal n in
 * Properties is offset n in the readEntity methods and parameter n+1 in bindValues. Any reordering
 * must touch all of them plus the CREATE statement.
 */
package com.zj.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.zj.bean.VocabularyBean;

/**
 * DAO for table "VOCABULARY_BEAN", in the form greenDAO 2's generator writes.
 */
public class VocabularyBeanDao extends AbstractDao<VocabularyBean, Long> {

    public static final String TABLENAME = "VOCABULARY_BEAN";

    /**
     * Properties of entity VocabularyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Query conditions that use these constants refer to the quoted column names, for example
         * VOCABULARY_NAME for vocabulary_name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vocabulary_name = new Property(1, String.class, "vocabulary_name", false, "VOCABULARY_NAME");
        public final static Property Vocabulary_type_id = new Property(2, Integer.class, "vocabulary_type_id", false, "VOCABULARY_TYPE_ID");
        public final static Property Vocabulary_id = new Property(3, Integer.class, "vocabulary_id", false, "VOCABULARY_ID");
    };

    public VocabularyBeanDao(DaoConfig config) {
        super(config);
    }

    public VocabularyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty prefix produces a plain CREATE TABLE, which errors if the table exists;
        // OpenHelper.onCreate in DaoMaster uses it on a newly created database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOCABULARY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VOCABULARY_NAME\" TEXT," + // 1: vocabulary_name
                "\"VOCABULARY_TYPE_ID\" INTEGER," + // 2: vocabulary_type_id
                "\"VOCABULARY_ID\" INTEGER);"); // 3: vocabulary_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOCABULARY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VocabularyBean entity) {
        // Without this, a field that is now null would leave the prior binding in place on the
        // statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String vocabulary_name = entity.getVocabulary_name();
        if (vocabulary_name != null) {
            stmt.bindString(2, vocabulary_name);
        }

        Integer vocabulary_type_id = entity.getVocabulary_type_id();
        if (vocabulary_type_id != null) {
            // The boxed Integer unboxes to int and widens to long for bindLong, so any int value
            // is stored exactly.
            stmt.bindLong(3, vocabulary_type_id);
        }

        Integer vocabulary_id = entity.getVocabulary_id();
        if (vocabulary_id != null) {
            stmt.bindLong(4, vocabulary_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VocabularyBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean from offsets 0 to 3. The null checks keep NULL columns as null, since
        // getInt and getLong return primitives.
        VocabularyBean entity = new VocabularyBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vocabulary_name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // vocabulary_type_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // vocabulary_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VocabularyBean entity, int offset) {
        // Overwrites every field of the given bean and sets null where a column is NULL, so no
        // earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVocabulary_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVocabulary_type_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setVocabulary_id(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(VocabularyBean entity, long rowId) {
        // rowId is the id SQLite assigned; storing it lets the bean be updated or deleted by key
        // later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VocabularyBean entity) {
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
