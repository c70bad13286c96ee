/*
 * Base SQLiteOpenHelper whose subclasses supply the schema: onCreate runs createAllTables when the
 * database file is first created, and clearAllTables is left for callers to invoke. Default
 * cursors are used.
 */
package com.sytalia.jyxca.common.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类：建库时建所有表
 */
public abstract class PhoneDatabaseHelper extends SQLiteOpenHelper {

	public PhoneDatabaseHelper(Context context, String databaseName, int version) {
		super(context, databaseName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createAllTables(db);
	}

	public abstract void createAllTables(SQLiteDatabase db);

	public abstract void clearAllTables(SQLiteDatabase db);
}
