/*
 * Reads and writes Account objects in the record table, keyed by mId. Each method returns early
 * when given a null database, with -1, null or nothing. cursorToRecord maps one row to an Account,
 * and cursorToList builds lists from it. save decides between insert and update by first looking
 * the id up.
 */
package app.so.clock.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.so.clock.android.db.Tables;
import app.so.clock.android.model.Account;

import java.util.ArrayList;

public final class RecordManager
{
	static String TAG = "RecordManager";

	public static int nextId(SQLiteDatabase db)
	{
		// The result is max(mId) + 1, with a negative max treated as 0: existing ids 3 and 7 give
		// 8. With no result row, it stays 1.
		int id = 1;
		
		if (db == null)
		{
			return -1;
		}

		Cursor cs = db.rawQuery("select max(mId) from " + Tables.recordTable + " ", null);

		if (cs != null)
		{
			if (cs.moveToNext())
			{
				id = cs.getInt(0);
				
				if(id<0)
				{
					id = 0;
				}
				
				id++;
			}
			cs.close();
		}

		return id;
	}

	public static Account getById(int id, SQLiteDatabase db)
	{
		Account account = null;

		if (db == null)
		{
			return account;
		}

		Cursor cursor = db.rawQuery("select * from  " + Tables.recordTable + "  where mId =" + id + " ", null);

		if (cursor != null)
		{
			if (cursor.moveToNext())
			{
				account = cursorToRecord(cursor);
			}

			cursor.close();
		}

		return account;
	}

	public static ArrayList queryAll(SQLiteDatabase db)
	{
		// Returns null only when db is null; otherwise it returns a list, which is empty when the
		// table is.
		ArrayList accountlist = null;
		if (db == null)
		{
			return accountlist;
		}
		Cursor cursor = db.rawQuery("select * from " + Tables.recordTable + " ", null);
		accountlist = cursorToList(cursor);

		return accountlist;
	}

	
	public static ArrayList queryByTitle(SQLiteDatabase db,String title)
	{ 
		ArrayList accountlist = null;
		if (db == null)
		{
			return accountlist;
		}
		// title is bound as a parameter; a null title becomes the text "null" through
		// String.valueOf.
		Cursor cursor = db.rawQuery("select * from " + Tables.recordTable + " where mTitle=? ", new String[] { String.valueOf(title) });
		accountlist = cursorToList(cursor);
 
		return accountlist;
	}
	
	

	/**
	 * 根据Id 删除
	 * @param db
	 * @param Id
	 */
	public static void deleteById(SQLiteDatabase db, int Id)
	{
		if (db == null)
		{
			return;
		}
		// Failures are logged and swallowed, so callers can't tell whether a row was removed.
		try
		{
			db.execSQL(" delete from   " + Tables.recordTable + " where mId = " + Id + " ");

		} catch (Exception e)
		{
			Log.e(TAG, "delet  is error ");
		}

	}

	/**
	 * 保存对象
	 * @param account
	 * @param db
	 */
	public static void save(Account account, SQLiteDatabase db)
	{
		if (db == null)
		{
			return;
		}
		// If the lookup cursor is null, isAdd stays true and an insert is attempted.
		boolean isAdd = true;
		Cursor cursor2 = db.rawQuery("select * from  " + Tables.recordTable + "  where mId = " + account.id, null);
		if (cursor2 != null)
		{
			if (cursor2.moveToNext())
			{
				isAdd = false;

			} else
			{
				isAdd = true;
			}
			cursor2.close();
		}

		if (isAdd)
		{
			// The same mapping is used by the update and by cursorToRecord: name to mTitle, info
			// to mUrl, remark to mRemark, type to mdate, status to mTime. id comes last to fill
			// mId, or the where clause in the update.
			Object[] bindArgs = new Object[] { account.name, account.info, account.remark, account.type, account.status, account.id };
			db.execSQL("insert into  " + Tables.recordTable + "  (mTitle,mUrl,mRemark,mdate,mTime, mId) values (?,?,?,?,?,?)", bindArgs);
			Log.e(TAG, "insert  success");
		} else
		{
			if (db == null)
			{
				return;
			}

			Cursor cursor = db.rawQuery("select * from  " + Tables.recordTable + "  where mId = " + account.id, null);
			if (cursor != null)
			{
				if (cursor.moveToNext())
				{
					Object[] bindArgs = new Object[] { account.name, account.info, account.remark, account.type, account.status, account.id };
					db.execSQL("update  " + Tables.recordTable + "  set mTitle=?,mUrl=?,mRemark=?,mdate=?,mTime=? where mId=? ", bindArgs);
					Log.e(TAG, "insert update success");
				}

				cursor.close();
			}
		}
	}

	/**
	 * 游标转换记录对象
	 * @param cursor
	 * @return
	 */
	private static Account cursorToRecord(Cursor cursor)
	{
		Account totoIem = new Account();
		totoIem.id = cursor.getInt(cursor.getColumnIndex("mId"));
		totoIem.name =(cursor.getString(cursor.getColumnIndex("mTitle")));
		totoIem.info =(cursor.getString(cursor.getColumnIndex("mUrl")));
		totoIem.remark =(cursor.getString(cursor.getColumnIndex("mRemark")));
		totoIem.type =(cursor.getInt(cursor.getColumnIndex("mdate")));
		totoIem.status =(cursor.getInt(cursor.getColumnIndex("mTime")));
		return totoIem;
	}

	/**
	 * 游标转换列表
	 * 
	 * @param cursor
	 * @return
	 */
	private static ArrayList cursorToList(Cursor cursor)
	{
		ArrayList list = new ArrayList();
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				Account totoIem = cursorToRecord(cursor);
				// Inserting at index 0 reverses the cursor order, so the last row read comes
				// first.
				list.add(0, totoIem);
			}
			cursor.close();
		}
		return list;
	}
	
}
