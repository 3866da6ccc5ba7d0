package com.renlara.limoner.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.renlara.common.json.JsonField;
import com.renlara.common.json.JsonUtils;
import com.renlara.limoner.entity.News;

import java.lang.reflect.Field;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table NewsCache.
*/
public class NewsCacheDao extends AbstractDao<News, Long> {

    public static final String TABLENAME = "NewsCache";

    /**
     * Properties of entity News.<br/>
     * Can be used for QueryBuilder and  for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals match the column order in createTable, the bind indexes (ordinal + 1)
         * and the cursor offsets used in readEntity.
         */
        public final static Property _ID = new Property(0, Long.class, "_id", true, "_id");
        public final static Property DATA_ID = new Property(1, Long.class, "data_id", false, "data_id");
        public final static Property DATA_TYPE = new Property(2, Long.class, "data_type", false, "data_type");
        /**
         * data_principal holds the whole News serialized as JSON, not a single field.
         */
        public final static Property DATA_PRINCIPAL = new Property(3, News.class, "data_principal", false, "data_principal");
        public final static Property DATA_SUBORDINATE = new Property(4, String.class, "data_subordinate", false, "data_subordinate");
        public final static Property DATA_VERSION = new Property(5, Long.class, "data_version", false, "data_version");
        public final static Property COUNTER = new Property(6, Long.class, "counter", false, "counter");
    };


    public NewsCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is applied to the table, the index and the trigger, so ifNotExists
        // covers all three statements.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trigger sets data_version to the pre-update value plus one after every row update,
        // whatever version bindValues wrote. For example, a stored version 3 updated with version
        // 7 ends up as 4.
        db.execSQL("CREATE TABLE " + constraint + "NewsCache ( " + //
                Properties._ID.columnName + " INTEGER PRIMARY KEY AUTOINCREMENT, " + // 0: _id
                Properties.DATA_ID.columnName + " INTEGER, " + // 1: data_id
                Properties.DATA_TYPE.columnName + " INTEGER, " + // 2: data_type
                Properties.DATA_PRINCIPAL.columnName + " TEXT, " + // 3: data_principal
                Properties.DATA_SUBORDINATE.columnName + " TEXT, " + // 4: data_subordinate
                Properties.DATA_VERSION.columnName + " INTEGER DEFAULT 0, " + // 5: data_version
                Properties.COUNTER.columnName + " INTEGER DEFAULT 0 );"); // 6: counter
        // Create an index
        db.execSQL("CREATE INDEX " + constraint + "NewsCache_data ON NewsCache ("
                + Properties.DATA_ID.columnName + ", " + Properties.DATA_TYPE.columnName + ");");

        // Create a trigger that bumps data_version on every update
        db.execSQL("CREATE TRIGGER " + constraint + "NewsCache_updated"
                +" AFTER UPDATE ON NewsCache BEGIN "+
                " UPDATE NewsCache SET data_version = OLD.data_version+1 " +
                " WHERE _id=OLD._id; END ");

    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TRIGGER "+ (ifExists? "IF EXISTS " : "")+TABLENAME+"_updated;");
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "NewsCache";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, News entity) {
        // This resets every parameter to NULL. Without it, a reused statement would keep the
        // previous entity's values for the null data_id and data_type that are skipped below.
        stmt.clearBindings();

        // _id is never bound: it stays NULL and SQLite assigns the next AUTOINCREMENT key, so the
        // same news can stand in several rows. data_id is the news id, data_type its category.
        Integer dataId = entity.id;
        if (dataId != null) {
            stmt.bindLong(2, dataId);
        }

        Integer dataType = entity.categoryId;
        if (dataType != null) {
            stmt.bindLong(3, dataType);
        }

        // The whole entity is stored as JSON in data_principal
        try {
            // If serialization throws, the row is still written with a NULL data_principal. Reads
            // then rebuild a bare News from data_id and data_type.
            stmt.bindString(4, JsonUtils.toJson(entity));
        } catch (Exception e) {
            e.printStackTrace();
            stmt.bindNull(4);
        }
        // data_subordinate is always written as NULL.
        stmt.bindNull(5);

        // News keeps no version, so it starts at 0; a null counter is stored as 0 too.
        stmt.bindLong(6, 0);

        // The counter column is fed from entity.favoriteFlag (1 marks a favourite).
        Long counter = entity.favoriteFlag;
        if (counter != null) {
            stmt.bindLong(7, counter);
        }else{
            stmt.bindLong(7, 0L);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * @inheritdoc
     */
    @Override
    public News readEntity(Cursor cursor, int offset) {
        // The JSON in column 3 is the main source. If it is NULL, empty or fails to parse, a bare
        // News is built from data_id and data_type. The counter column always overrides the JSON
        // value; _id and data_version are not kept on News.
        News entity = null;
        try {
            String data = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
            if(!TextUtils.isEmpty(data)){
                entity = JsonUtils.fromJson(data, News.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(null == entity){
                entity = new News();
                entity.id = cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1);
                entity.categoryId = cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2);
            }
            // A NULL counter is read as 0.
            entity.favoriteFlag = cursor.isNull(offset + 6) ? 0l : cursor.getLong(offset + 6);
        }
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, News entity, int offset) {
        // Same fallback and column overrides as readEntity(Cursor, int). The stored JSON fields are
        // copied into the caller's entity.
        try {
            String data = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
            if(!TextUtils.isEmpty(data)){
                News stored = JsonUtils.fromJson(data, News.class);
                for (Class<?> c = News.class; c != null; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (field.isAnnotationPresent(JsonField.class)) {
                            field.setAccessible(true);
                            field.set(entity, field.get(stored));
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(null == entity){
                entity = new News();
                entity.id = cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1);
                entity.categoryId = cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2);
            }
            entity.favoriteFlag = cursor.isNull(offset + 6) ? 0l : cursor.getLong(offset + 6);
        }
    }    

    /** @inheritdoc */
    @Override
    public Long getKey(News entity) {
        // The row id is not kept on News (its id is the news id), so there is no key to give.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(News entity, long rowId) {
        // The SQLite row id is the key, because _id is declared INTEGER PRIMARY KEY.
        return rowId;
    }
    
}
