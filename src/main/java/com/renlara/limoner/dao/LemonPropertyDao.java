package com.renlara.limoner.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renlara.limoner.entity.KeyValueRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table LemonProperty.
*/
public class LemonPropertyDao extends AbstractDao<KeyValueRecord, Long> {

    public static final String TABLENAME = "LemonProperty";

    /**
     * Properties of entity LemonProperty.
    */
    public static class Properties {
        /**
         * The entity field id holds _id, and key holds the "key" column.
         */
        public final static Property _ID = new Property(0, Long.class, "_id", true, "_id");
        public final static Property KEY = new Property(1, String.class, "key", false, "key");
        public final static Property VALUE = new Property(2, String.class, "value", false, "value");
    };


    public LemonPropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "LemonProperty ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + // 0: id
                "key TEXT, " + // 1: key
                "value TEXT" + // 2: value
                " );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "LemonProperty";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KeyValueRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns it. updateKeyAfterInsert then
            // writes it back.
            stmt.bindLong(1, id);
        }
 
        // bindString throws IllegalArgumentException on null, so key and value must be non-null
        // before insert or update.
        stmt.bindString(2, entity.key);
        stmt.bindString(3, entity.value);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KeyValueRecord readEntity(Cursor cursor, int offset) {
        KeyValueRecord entity = new KeyValueRecord();
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // The columns allow NULL, so rows written elsewhere can still read back a null key or
        // value.
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.value = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KeyValueRecord entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.value = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(KeyValueRecord entity, long rowId) {
        // The new rowid becomes the entity's key through id.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KeyValueRecord entity) {
        if(entity != null) {
            // Returns null for an entity that has not been inserted and has no id set.
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
