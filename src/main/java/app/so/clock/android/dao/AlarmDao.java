/*
 * Stores and reads alarm rows in the table named by Tables.blogTable through static methods that
 * each take an already opened SQLiteDatabase and do nothing, or return null or -1, when it is
 * null. Reads run a select, then findById or toList turn each row into an Alarm with toAlarm,
 * which fixes the column-to-field mapping that save writes back. save inserts with the alarm's own
 * id rather than letting the database assign one, so a new alarm needs an unused id such as one
 * from getNextId.
 */
package app.so.clock.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import app.so.clock.android.db.Tables;
import app.so.clock.android.model.Alarm;

public class AlarmDao {

	static String TAG =  AlarmDao.class.getName();

	// Returns the highest stored id plus one, or -1 without a database.
	public static int  getNextId(SQLiteDatabase sdb){
		// Stays 1 if the cursor comes back null. With a stored maximum of 7 the result is 8; a
		// negative maximum is clamped to 0, giving 1.
		int result = 1;
		if (sdb == null) {
			result = -1;
		} else {
			int total = 0;
			Cursor countSql = sdb
					.rawQuery("select max(mId) from "
							+ Tables.blogTable + " ", null);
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
	
	public static Alarm  findById(int id, SQLiteDatabase sdb) {
		// Null is returned both without a database and when no row has this id; only the first
		// matching row is mapped.
		Alarm alarm = null;
		if ( sdb != null) {
			Cursor cursor = sdb.rawQuery("select * from  "
					+ Tables.blogTable  
					+ "  where mId ="+id+" ", null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					alarm = toAlarm(cursor);
				}
				cursor.close();
			}
		}
		return alarm;
	}


	/**
	 * Each row is inserted at index 0, so the list ends up in the reverse of the cursor's order:
	 * rows read as ids 1, 2, 3 come back as 3, 2, 1. The cursor is closed here, so callers must
	 * not reuse it.
	 */
	private static ArrayList toList(Cursor cursor) {
		 ArrayList result = new ArrayList();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				result.add(0, toAlarm(cursor));
			}
			cursor.close();
			return result;
		}
		return result;
	
	}
	
	public static ArrayList queryByDay( SQLiteDatabase sdb,int day) {

		// Returns null without a database but an empty list when no alarm has this day value, so
		// callers need to handle both.
		if (sdb != null) {
			Cursor cursor = sdb
					.rawQuery("select * from "
							+ Tables.blogTable + " where mDay = "+day+"  ", null);
			 
			return toList(cursor);
		}
		return null;
	}
	
	
	// Updates the row when its id already exists, otherwise inserts it.
	public static void save(Alarm alarm, SQLiteDatabase sdb) {
		if (sdb != null) {
			// This first lookup only decides between update and insert; it is closed before the
			// second lookup, whose row gates the update.
			Cursor c = sdb.rawQuery("select * from  "
					+ Tables.blogTable
					+ "  where mId = "+alarm.id, null);
			if (c != null && c.moveToNext()) {
				c.close();
				if (sdb != null) {
					Cursor cursor2 = sdb.rawQuery("select * from  "					
							+ Tables.blogTable
							+ "  where mId = "+alarm.id, null);
					if (cursor2 != null) {
						if (cursor2.moveToNext()) {
							// Values follow the order of the placeholders in the update, with the
							// id last because it fills the where clause.
							Object[] d = { alarm.flag,
									alarm.date, alarm.content, alarm.remark, alarm.label,
									alarm.classId,
									alarm.type, 
									alarm.dateInt ,alarm.time ,alarm.id};
							sdb.execSQL("update  "
									+ Tables.blogTable
									+ "  set mFlag=? ,mTitle=? ,mInfo=? ,mRemark=? ,mLabel=? , mClass=? , mType=? , mDay=? , mTime=? "
									+ " where mId=? ", d);
							Log.e(TAG,"insert update success");
						}
						cursor2.close();
					}
				}
			} else {
				// Here the id comes first to match mId leading the insert column list; reordering
				// either one would store fields in the wrong columns.
				Object[] d = { alarm.id,alarm.flag,
						alarm.date, alarm.content, alarm.remark, alarm.label,
						alarm.classId,
						alarm.type, 
						alarm.dateInt ,
						alarm.time  };
				sdb.execSQL("insert into  "
						+ Tables.blogTable
						+ "  (mId,mFlag ,mTitle ,mInfo ,mRemark ,mLabel , mClass , mType , mDay , mTime ) values (? ,? , ? ,? ,? ,?, ? ,? ,? ,? )", d);
				Log.i(TAG,"insert  success");
				if (c != null) {
					c.close();
				}

			}

		}

	}
	
	/**
	 * Reads by column name, so the select must include every column used here; mTitle fills date,
	 * mInfo fills content and mDay fills dateInt, mirroring the columns save writes.
	 */
	private static Alarm toAlarm(Cursor cursor) {
		Alarm alarm = new Alarm();
		alarm.id = cursor.getInt(cursor.getColumnIndex("mId"));

		alarm.flag = cursor.getInt(cursor
				.getColumnIndex("mFlag"));
		alarm.date = cursor.getString(cursor
				.getColumnIndex("mTitle"));
		alarm.content = cursor.getString(cursor
				.getColumnIndex("mInfo"));
	
		
		alarm.remark = cursor.getString(cursor
				.getColumnIndex("mRemark"));
		 
		alarm.label = cursor.getString(cursor
				.getColumnIndex("mLabel"));
	

		alarm.classId = cursor.getInt(cursor
				.getColumnIndex("mClass"));
		alarm.type = cursor.getInt(cursor
				.getColumnIndex("mType"));
		alarm.dateInt = cursor.getInt(cursor
				.getColumnIndex("mDay"));
		alarm.time = cursor.getInt(cursor
				.getColumnIndex("mTime"));
		return alarm;
	}


	public static ArrayList queryAll( SQLiteDatabase sdb) {

		if (sdb != null) {
			Cursor cursor = sdb
					.rawQuery("select * from "
							+ Tables.blogTable + " ", null);
			
			return toList(cursor);
		}
		return null;
	}
	

	/**
	 * Unlike queryByDay this keeps every alarm whose mDay is at or after the given value, reversed
	 * by toList like the other queries.
	 */
	public static ArrayList queryFromDay(SQLiteDatabase sdb, int day) {

		if (sdb != null) {
			Cursor cursor = sdb
					.rawQuery("select * from "
							+ Tables.blogTable + " where mDay >= "+day+"  ", null);
			
			return toList(cursor);
		}
		return null;
	}
 
	public static void deleteById( SQLiteDatabase sdb,  int id) {
		if (sdb != null) {
			// Any failure of the delete is logged and swallowed, so callers cannot tell whether it
			// ran.
			try {
				sdb.execSQL(" delete from   "
						+ Tables.blogTable + " where mId = "
								+ id+" ");
			} catch (Exception e) {
				Log.e(TAG,"delet  is error ");
			}
		}
	}
	

}
