/*
 * Keeps one shared SQLiteDatabase for the app, opening it on the first request or after it has
 * been closed. getDatabase tries a writable handle, then a readable one, and returns null when
 * both fail. closeDatabase releases the handle so the next call reopens it. Schema creation and
 * upgrade both go through Tables.
 */
package app.so.clock.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper
{

	private static SQLiteDatabase sharedDatabase = null;

	private DatabaseHelper(Context context)
	{
		super(context, "soclockdb32.db", null, 1);
	}

	/**
	 * 取得数据库
	 * @param context
	 * @return 数据库
	 */
	public static SQLiteDatabase getDatabase(Context context)
	{
		// A handle closed elsewhere is dropped so that a fresh one is opened.
		if (sharedDatabase != null && !sharedDatabase.isOpen())
		{
			sharedDatabase = null;
		}

		if (sharedDatabase == null)
		{
			try
			{
				DatabaseHelper dbHelper = new DatabaseHelper(context);
				sharedDatabase = dbHelper.getWritableDatabase();
				dbHelper.onOpen(sharedDatabase);
			} catch (Exception e)
			{
				// 可写方式打开失败时改用 getReadableDatabase
				try
				{
					DatabaseHelper dbHelper = new DatabaseHelper(context);
					sharedDatabase = dbHelper.getReadableDatabase();
					dbHelper.onOpen(sharedDatabase);
				} catch (Exception e1)
				{
				}
			}

			if (sharedDatabase != null && !sharedDatabase.isOpen())
			{
				sharedDatabase = null;
			}
		}

		if (sharedDatabase == null)
		{
			return null;
		}
		return sharedDatabase;
	}

	public static void closeDatabase()
	{
		try
		{
			if (sharedDatabase != null)
			{
				sharedDatabase.close();
			}
		} catch (Exception e)
		{
		}
		sharedDatabase = null;
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		Tables.createTables(db);
	}

	@Override
	public final void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version change drops every table and rebuilds it empty, so stored rows are lost.
		Tables.dropTables(db);
		Tables.createTables(db);
	}

}
