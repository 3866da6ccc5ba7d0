/*
 * Opens the app's SQLite database and builds sessions over it for schema version 1. The
 * constructor registers each DAO class, so the base class holds its config in daoConfigMap. Each
 * newDaoSession call hands that map to a new DaoSession. The open helpers call createAllTables and
 * dropAllTables to build or discard the schema.
 */
package com.renlara.limoner.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static DaoMaster openDatabase(Context context){

        // getWritableDatabase runs onCreate for a new file, or onUpgrade when the stored version
        // is older than SCHEMA_VERSION.
        UpgradeOpenHelper openHelper = new UpgradeOpenHelper(context, "lemon-db", null);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        return new DaoMaster(db);
    }

    /**
     * Raising this makes UpgradeOpenHelper drop and recreate every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        NewsCacheDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        LemonPropertyDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        NewsCacheDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        LemonPropertyDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(NewsCacheDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(LemonPropertyDao.class);
    }
    
    public DaoSession newDaoSession() {
        // Session scope makes the session keep one object per loaded key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newDaoSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession() {
        return newDaoSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return newDaoSession(type);
    }
    
}
