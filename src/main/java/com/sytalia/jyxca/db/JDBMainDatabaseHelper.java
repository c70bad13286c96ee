/*
 * Helper for the main database that passes schema version 2, the context and the name to
 * PhoneDatabaseHelper. The upgrade, create and clear hooks all have empty bodies.
 */
package com.sytalia.jyxca.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sytalia.jyxca.common.base.PhoneDatabaseHelper;

/**
 * maindb helper
 * <p/>
 */
public class JDBMainDatabaseHelper extends PhoneDatabaseHelper {

    public static final String TABLE_NAME_MY_CONTACTS = "my_contacts";

    /**
     * This number, not the database name, is what the superclass constructor receives as the
     * schema version.
     */
    public static final int DATABASE_VERSION = 2;

    public JDBMainDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void createAllTables(SQLiteDatabase db) {
    }

    @Override
    public void clearAllTables(SQLiteDatabase db) {
    }

}
