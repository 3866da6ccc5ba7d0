/*
 * Handles any version rise by discarding all data. Every table is dropped with IF EXISTS and
 * rebuilt through onCreate, so rows stored under the old schema are lost.
 */
package com.renlara.limoner.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renlara.common.log.Logger;

public class UpgradeOpenHelper extends SchemaOpenHelper {

    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info("DaoMaster", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
