/*
 * Maps Category entities to and from the Category SQLite table through greenDAO's AbstractDao,
 * keyed by the Long _id column. createTable and dropTable manage the schema. bindValues writes the
 * eight entity fields into statement slots 1 to 8 in the same column order the CREATE TABLE uses,
 * and both readEntity methods read them back from cursor positions offset to offset+7. After an
 * insert, updateKeyAfterInsert stores the assigned rowid in categoryId, which getKey then returns
 * as the entity's key.
 */
package com.renlara.limoner.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.renlara.limoner.entity.Category;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table Category.
*/
public class CategoryDao extends AbstractDao<Category, Long> {

    public static final String TABLENAME = "Category";

    /**
     * Properties of entity Category.
    */
    public static class Properties {
        public final static Property _ID = new Property(0, Long.class, "_id", true, "_id");
        public final static Property TOP_ID = new Property(1, Long.class, "top_id", false, "top_id");
        public final static Property PARENT_ID = new Property(2, Long.class, "parent_id", false, "parent_id");
        public final static Property NAME = new Property(3, String.class, "name", false, "name");
        /**
         * The constant is named SUMMARY, but both its property name and its column are
         * description.
         */
        public final static Property SUMMARY = new Property(4, String.class, "description", false, "description");
        public final static Property ICON = new Property(5, String.class, "icon", false, "icon");
        public final static Property STATUS = new Property(6, Long.class, "status", false, "status");
        public final static Property CORDER = new Property(7, Long.class, "corder", false, "corder");
    };


    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS Category (...),
        // so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes _id the rowid, so an insert that leaves it unbound gets a
        // rowid chosen by SQLite; without AUTOINCREMENT, an id freed by deleting the highest row
        // may be reused.
        db.execSQL("CREATE TABLE " + constraint + "Category ( " +
                "_id INTEGER PRIMARY KEY, " + // 0: categoryId
                "top_id INTEGER, " + // 1: topId
                "parent_id INTEGER, " + // 2: parentId
                "name TEXT, " + // 3: name
                "description TEXT, " + // 4: description
                "icon TEXT, " + // 5: icon
                "status INTEGER DEFAULT 0, " + // 6: status
                "corder INTEGER DEFAULT 0" + // 7: order
                " );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "Category";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        // Clearing first stops a value from the previous entity surviving in a slot this entity
        // leaves unbound; every unbound slot goes to SQLite as NULL.
        stmt.clearBindings();
 
        Integer categoryId = entity.categoryId;
        if (categoryId != null) {
            stmt.bindLong(1, categoryId);
        }
 
        Integer topId = entity.topId;
        if (topId != null) {
            stmt.bindLong(2, topId);
        }
 
        Integer parentId = entity.parentId;
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
 
        String name = entity.name;
        // isEmpty is true for both null and zero-length text, so either one leaves the slot
        // unbound and the column NULL; description and icon below follow the same rule.
        if (!TextUtils.isEmpty(name)) {
            stmt.bindString(4, name);
        }
 
        String description = entity.description;
        if (!TextUtils.isEmpty(description)) {
            stmt.bindString(5, description);
        }
 
        String icon = entity.icon;
        if (!TextUtils.isEmpty(icon)) {
            stmt.bindString(6, icon);
        }
 
        Integer status = entity.status;
        if (status != null) {
            stmt.bindLong(7, status);
        }

        Integer order = entity.order;
        if (order != null) {
            stmt.bindLong(8, order);
        } 
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the first column of this entity's block, _id, read as a long; a NULL
        // _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's eight columns start, and each field
        // reads offset plus its property ordinal; for example, with offset 0, name comes from
        // column 3.
        Category entity = new Category();
        entity.categoryId = cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
        entity.topId = cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1);
        entity.parentId = cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2);
        entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.description = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.icon = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.status = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
        entity.order = cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the method above,
        // overwriting every field, with null where the column is NULL.
        entity.categoryId = cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
        entity.topId = cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1);
        entity.parentId = cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2);
        entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.description = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.icon = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.status = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
        entity.order = cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Category entity, long rowId) {
        // Writes the rowid SQLite assigned back into categoryId, so the entity carries its key
        // after the insert.
        entity.categoryId = (int) rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Category entity) {
        if(entity != null) {
            return (long) entity.categoryId;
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
