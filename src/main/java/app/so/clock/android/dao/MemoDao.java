/*
 * Stores and reads Memo records in the table named by Tables.accountTypeTable, with static methods
 * that take an open SQLiteDatabase and do nothing, or return null or -1, when it is null. toList
 * maps each row to a Memo and save writes the same six fields back through an update or an insert,
 * keyed by the memo's own id. The delete methods remove by id, by mClassID or everything, and log
 * instead of throwing on failure.
 */
package app.so.clock.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import app.so.clock.android.db.Tables;
import app.so.clock.android.model.Memo;

public class MemoDao {

	static String TAG =  MemoDao.class.getName();

	// Returns the highest stored id plus one, or -1 without a database.
	public static int getNextId(SQLiteDatabase sdb){
		// A null cursor leaves 1; a stored maximum of 4 gives 5 and a negative maximum counts as
		// 0.
		int result = 1;
		if (sdb == null) {
			result = -1;
		} else {
			int total = 0;
			Cursor countSql = sdb
					.rawQuery("select max(mid) from "
							+ Tables.accountTypeTable + " ", null);
			if (countSql != null) {
				if (countSql.moveToNext()) {
					total = countSql.getInt(0);
					if (total < 0) {
						total = 0;
					}
					total = total + 1;
				} else {
					total = 1;
				}
				countSql.close();
				result = total;

			}
		}
		return result;
	}
	
	
	private static ArrayList toList(Cursor cursor) {
		 ArrayList result = new ArrayList();
		if (cursor != null) {
			// Columns are read by name with a shifted mapping: mRemark fills info, mClassID fills
			// type and mClassTitle fills remark. Each memo goes to index 0, reversing cursor
			// order.
			while (cursor.moveToNext()) {
				Memo memo = new Memo();
				memo.id = cursor.getInt(cursor.getColumnIndex("mid"));
				memo.title = cursor.getString(cursor
						.getColumnIndex("mTitle"));
				memo.info = cursor.getString(cursor
						.getColumnIndex("mRemark"));
				memo.type = cursor.getInt(cursor
						.getColumnIndex("mClassID"));
				memo.remark = cursor.getString(cursor
						.getColumnIndex("mClassTitle"));
				
				memo.status = cursor.getInt(cursor
																			.getColumnIndex("mStatus"));
				result.add(0, memo);
			}
			cursor.close();
			return result;
		}
		return result;
	
	}
	/**
	 * Filters on mClassID, the column toList puts into memo.type.
	 */
	public static ArrayList queryByClassId(  SQLiteDatabase sdb,int classId) {

		if (sdb != null) {
			Cursor cursor = sdb
					.rawQuery("select * from "
							+ Tables.accountTypeTable + " where mClassID = "+classId+" ", null);
			return toList(cursor);
		}
		return null;
	}
	
	// Updates the row when its id already exists, otherwise inserts it.
	public static void save(Memo memo, SQLiteDatabase sdb) {
		if (sdb != null) {
			// This first lookup only chooses between update and insert and is closed before the
			// update's own lookup.
			Cursor c = sdb.rawQuery("select * from  "
					+ Tables.accountTypeTable
					+ "  where mid = "+memo.id, null);
			if (c != null && c.moveToNext()) {
				c.close();
				if (sdb != null) {
					Cursor cursor2 = sdb.rawQuery("select * from  "					
							+ Tables.accountTypeTable
							+ "  where mid = "+memo.id, null);
					if (cursor2 != null) {
						if (cursor2.moveToNext()) {
							// Order follows the set clause, with id last for the where clause.
							Object[] d = { 
									memo.title,
									 memo.info,
									 memo.type,
									memo.remark,
									 memo.status, memo.id
									};
							sdb.execSQL("update  "
									+ Tables.accountTypeTable
									+ "  set mTitle=?,mRemark=?,mClassID=?,mClassTitle=?,mStatus=? "
									+ " where mid=? ", d);
							Log.e(TAG,"insert update success");
						}
						cursor2.close();
					}
				}
			} else {
				// The insert column list also ends with mid, so this array has the same order as
				// the update's.
				Object[] d = {  memo.title, 
						memo.info,  memo.type,  memo.remark,
						 memo.status,
						 memo.id
						 };
				sdb.execSQL("insert into  "
						+ Tables.accountTypeTable
						+ "  (mTitle,mRemark,mClassID,mClassTitle,mStatus,mid ) values (?,?,?,?,?,?)", d);
				Log.i(TAG,"insert  success");
				if (c != null) {
					c.close();
				}

			}

		}

	}
	 
	/**
	 * Null only without a database; an empty table gives an empty list.
	 */
	public static ArrayList queryAll( SQLiteDatabase sdb) {

		if (sdb != null) {
			Cursor cursor = sdb
					.rawQuery("select * from "
							+ Tables.accountTypeTable + " ", null);
			return toList(cursor);
		}
		return null;
	}
 
	public static void 
			deleteById( SQLiteDatabase sdb,int memoId) {
		if (sdb != null) {
			try {
				sdb.execSQL(" delete from   "
						+ Tables.accountTypeTable
						+ " where mid = " + memoId+" ");
			} catch (Exception e) {
				Log.e(TAG,"delet  is error ");
			}
		}
	} 
 
	public static void
	deleteAll(SQLiteDatabase sdb) {
			if (sdb != null) {
				try {
					sdb.execSQL(" delete from   "
							+ Tables.accountTypeTable
							+ "  ");
				} catch (Exception e) {
					Log.e(TAG,"delet  is error ");
				}
			}
		}
	
	/**
	 * Removes every memo whose mClassID matches, which is the type field as read by toList.
	 */
	public static void deleteByClassId(SQLiteDatabase sdb,int classId) {
		if (sdb != null) {
			try {
				sdb.execSQL(" delete from   "
						+ Tables.accountTypeTable
						+ " where mClassID = " + classId+" ");
			} catch (Exception e) {
				Log.e(TAG,"delet  is error ");
			}
		}
	} 
}
