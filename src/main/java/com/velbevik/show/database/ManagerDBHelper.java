/*
 * Opens the shared database file at a fixed schema version. On first open it creates all nine
 * tables through their adapters. When the stored version is lower, it drops all nine and recreates
 * them, which discards every stored row.
 */
package com.velbevik.show.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ManagerDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "mkxj.db";
	/**
	 * Raising this value makes the next open run onUpgrade, which wipes and recreates every table.
	 */
	private static final int DATABASE_VERSION = 19;

	public ManagerDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		new TemplateDBAdapter(db).createTable();
		new MakeupTemplateDBAdapter(db).createTable();
		new DetectImageDBAdapter(db).createTable();
		new DailyMakeupDBAdapter(db).createTable();
		new HairTemplateDBAdapter(db).createTable();
		new WordTemplateDBAdapter(db).createTable();
		new ChatDBAdapter(db).createTable();
		new ChatListDBAdapter(db).createTable();
		new FrameTemplateDBAdapter(db).createTable();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		new TemplateDBAdapter(db).dropTable();
		new MakeupTemplateDBAdapter(db).dropTable();
		new DetectImageDBAdapter(db).dropTable();
		new DailyMakeupDBAdapter(db).dropTable();
		new HairTemplateDBAdapter(db).dropTable();
		new WordTemplateDBAdapter(db).dropTable();
		new ChatDBAdapter(db).dropTable();
		new ChatListDBAdapter(db).dropTable();
		new FrameTemplateDBAdapter(db).dropTable();
		// Every drop must come before onCreate, because createTable has no IF NOT EXISTS and fails
		// on a table that still exists.
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
