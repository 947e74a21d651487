/*
 * Stores ClockMusic rows that link a piece of music to a clock through mClockId. The column names
 * here start with a lowercase m. save upserts by mId and nextId supplies a new id. findByClockId
 * and findAll build lists through readList, and deleteWhere removes rows by a raw condition.
 */
package app.so.clock.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.so.clock.android.db.Tables;
import app.so.clock.android.model.ClockMusic;

import java.util.ArrayList;

public final class MusicManager {

	static String TAG = "MusicManager";

	/**
	 * Returns max(mId)+1, with negatives clamped to 0. A null database gives -1.
	 */
	public static int nextId(SQLiteDatabase db) {
		int ret = 1;
		if (db == null) {
			ret = -1;
		} else {
			Cursor cursor = db.rawQuery("select max(mId) from "
					+ Tables.musicTable + " ", null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					ret = cursor.getInt(0);
					if (ret < 0) {
						ret = 0;
					}
					ret++;
				} else {
					ret = 1;
				}
				cursor.close();
			}
		}
		return ret;
	}


	/**
	 * Returns null only for a null database. Otherwise it returns a list, which is empty when the
	 * clock has no music rows.
	 */
	public static ArrayList findByClockId(int clockId, SQLiteDatabase db) {
		if (db != null) {

			return readList(db.rawQuery("select * from  " + Tables.musicTable
					+ "  where mClockId =" + clockId + " ", null));
		}
		return null;
	}

	// Rows are inserted at the front, so the list comes out in reverse cursor order
	private static ArrayList readList(Cursor cursor) {
		// Maps the five columns inline and closes the cursor when done.
		ArrayList alarmList = new ArrayList();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ClockMusic item = new ClockMusic();
				item.id = cursor.getInt(cursor.getColumnIndex("mId"));
				item.musicId = cursor.getInt(cursor.getColumnIndex("mMusicId"));
				item.type =  cursor.getInt(cursor.getColumnIndex("mType"));
				item.clockId = cursor.getInt(cursor.getColumnIndex("mClockId"));
				item.sort = cursor.getInt(cursor.getColumnIndex("mSort"));
				alarmList.add(0, item);
			}
			cursor.close();
		}
		return alarmList;

	}
	
	/**
	 * A null or empty condition deletes only rows with mId > 0, so rows with ids of 0 or below
	 * stay.
	 */
	public static void deleteWhere(SQLiteDatabase db, String where) {
		
		if (db != null) {
			try {
				if(where==null||where.equals("")){
					db.execSQL(" delete from   " + Tables.musicTable+" where mId>0 ");
				}else{
					db.execSQL(" delete from   " + Tables.musicTable +" where "+where);
				}
				
			} catch (Exception e) {
				Log.e(TAG, "delet  is error ");
			}

		}
	}

	/**
	 * Upserts by mId. The row is updated if it exists; otherwise it is inserted with item.id.
	 */
	public static void save(ClockMusic item, SQLiteDatabase db) {

		if (db != null) {

			Cursor cursor = null;
			cursor = db.rawQuery("select * from  " + Tables.musicTable
					+ "  where mId = " + item.id, null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.close();
				// Runs the existence query a second time before updating. The update happens only
				// if that query also finds the row.
				if (db != null) {
					cursor = null;
					cursor = db.rawQuery("select * from  "
							+ Tables.musicTable + "  where mId = "
							+ item.id, null);
					if (cursor != null) {
						if (cursor.moveToNext()) {
							Object[] args = {item.type,
			                        item.musicId,item.clockId,item.sort,
									item.id };
							db.execSQL(
									"update  "
											+ Tables.musicTable
											+ "  set mType=?"
											+ ",mMusicId=?"
											+ ",mClockId=?"
											+ ",mSort=?"
											+ " where mId=? ", args);
							Log.e(TAG, "insert update success");
						}
						cursor.close();
					}
				}
			} else {
				// Values are in column order, with item.id going into mId.
				Object[] args = {item.type,
                        item.musicId,item.clockId,item.sort,
						item.id };
				db.execSQL(
						"insert into  "
								+ Tables.musicTable
								+ "  (mType"
								+ ",mMusicId"
								+ ",mClockId"
								+ ",mSort, mId) values (?,?,?,?,?)",
						args);
				Log.e(TAG, "insert  success");
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	public static ArrayList findAll(SQLiteDatabase db) {
		if (db != null) {

			return readList(db.rawQuery("select * from " + Tables.musicTable
					+ " ", null));
		}
		return null;
	}

}
