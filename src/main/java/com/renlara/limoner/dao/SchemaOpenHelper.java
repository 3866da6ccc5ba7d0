/*
 * Opens the database at DaoMaster.SCHEMA_VERSION and, on a brand-new file, creates every table
 * without IF NOT EXISTS guards. Subclasses must supply the upgrade step.
 */
package com.renlara.limoner.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renlara.common.log.Logger;

public abstract  class SchemaOpenHelper extends SQLiteOpenHelper {
    public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public  void onCreate(SQLiteDatabase db) {
        Logger.info("DaoMaster", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        DaoMaster.createAllTables(db, false);
    }
}
