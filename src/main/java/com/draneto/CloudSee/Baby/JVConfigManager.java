/*
 * Defines the single device table through Android's SQLiteOpenHelper callbacks, taking its name
 * and its 13 column names, in order, from BaseApp. An upgrade drops the table and recreates it
 * empty, so every stored device row is lost on a version change.
 */
package com.draneto.CloudSee.Baby;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.test.BaseApp;

/**
 * 设备表：表名 BaseApp.tableName，列依 BaseApp.clm 的顺序
 */
public class JVConfigManager extends SQLiteOpenHelper {

	public JVConfigManager(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String[] clm = BaseApp.clm;
		// BaseApp.clm needs at least 13 entries; the type of each column is fixed by its index
		// here, so reordering clm changes which columns are TEXT and which are INTEGER.
		db.execSQL("CREATE TABLE " + BaseApp.tableName + " (" + clm[0] + " TEXT, "
				+ clm[1] + " TEXT, " + clm[2] + " INTEGER, " + clm[3] + " INTEGER, "
				+ clm[4] + " TEXT, " + clm[5] + " INTEGER, " + clm[6] + " INTEGER, "
				+ clm[7] + " TEXT, " + clm[8] + " TEXT, " + clm[9] + " INTEGER, "
				+ clm[10] + " INTEGER, " + clm[11] + " INTEGER, " + clm[12] + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops rather than migrates, so all rows are discarded before onCreate builds the table
		// again.
		db.execSQL("DROP TABLE IF EXISTS " + BaseApp.tableName);
		onCreate(db);
	}
}
