/*
 * Holds an SQLiteOpenHelper so callers can close its database through closeDatabase.
 */
package com.sytalia.jyxca.common.base;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * 持有一个打开的数据库
 */
public class DatabaseManager {
	private final SQLiteOpenHelper mHelper;

	public DatabaseManager(SQLiteOpenHelper helper) {
		mHelper = helper;
	}

	public void closeDatabase() {
		mHelper.close();
	}
}
