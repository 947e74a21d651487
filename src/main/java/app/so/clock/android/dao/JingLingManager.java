/*
 * Keeps Setting records in the jingling clock table using the same pattern: nextId, id lookups, a
 * read-and-reverse list, and a save that chooses between insert and update. The columns are reused
 * under other names. flag goes to MStatus, bigClass to MType, clazz to MYear, type to MMonth,
 * modelId to MDay and name to MInfo. Before writing, save and update pack clazz, type and modelId
 * into payType, which is stored in MDays. findByDate matches against that packed number.
 */
package app.so.clock.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.so.clock.android.db.Tables;
import app.so.clock.android.model.Setting;

import java.util.ArrayList;

public final class JingLingManager {

	static String TAG = "JingLingManager";

	/**
	 * Returns max(MId)+1, with negatives clamped to 0. A null database gives -1.
	 */
	public static int nextId(SQLiteDatabase db) {
		int ret = 1;
		if (db == null) {
			ret = -1;
		} else {
			Cursor cursor = db.rawQuery("select max(MId) from "
					+ Tables.jinglingClockTable + " ", null);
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

	// The date is stored as a single yyyymmdd number in MDays
	public static Setting findByDate(int year,int month ,int day,SQLiteDatabase db) {
		Setting item = null;
		// For example 12/5/7 gives 120507. This equals the MDays that save writes when clazz, type
		// and modelId are 12, 5 and 7.
		int dd=year*10000+month*100+day;
		if (db != null) {

			Cursor cursor = db.rawQuery("select * from  " + Tables.jinglingClockTable
					+ "  where MDays =" + dd + " ", null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					item = readItem(cursor);
				}
				cursor.close();
			}
		}
		return item;
	}
	
	/**
	 * Returns the first row with this MId, or null if there is none or the database is null.
	 */
	public static Setting findById(int id,SQLiteDatabase db) {
		Setting item = null;
		
		if (db != null) {

			Cursor cursor = db.rawQuery("select * from  " + Tables.jinglingClockTable
					+ "  where MId =" + id + " ", null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					item = readItem(cursor);
				}
				cursor.close();
			}
		}
		return item;
	}
	

	// Rows are inserted at the front, so the list comes out in reverse cursor order
	private static ArrayList readList(Cursor cursor) {
		ArrayList alarmList = new ArrayList();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Setting item = readItem(cursor);

				alarmList.add(0, item);
			}
			cursor.close();
		}
		return alarmList;

	}
	

	/**
	 * Failures are logged and swallowed.
	 */
	public static void deleteById(SQLiteDatabase db, int id) {
		if (db != null) {
			try {
				db.execSQL(" delete from   " + Tables.jinglingClockTable
						+ " where MId = " + id + " ");
			} catch (Exception e) {
				Log.e(TAG, "delet  is error ");
			}

		}
	}
	
	public static void update(Setting item, SQLiteDatabase db) {
		if (db != null) {
			// For example clazz 3, type 12 and modelId 5 give 31205. A type or modelId above 99
			// spills into the next digit group.
			item.payType=item.clazz*10000+item.type*100+item.modelId;
			Cursor cursor = null;
			cursor = db.rawQuery("select * from  " + Tables.jinglingClockTable
					+ "  where MId = " + item.id, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					// The order matches the SET list, with id last for WHERE.
					Object[] args = {  item.flag, item.bigClass,
							item.clazz,item.type,item.modelId,item.payType,item.name,
							item.id };
					db.execSQL(
							"update  "
									+ Tables.jinglingClockTable
									+ "  set MStatus=?"
									+ " ,MType=?"
									+ " ,MYear=?"
									+ " ,MMonth=?"
									+ " ,MDay=?"
									+ " ,MDays=?"
									+ " ,MInfo=?"
									+ " where MId=? ", args);
					Log.e(TAG, "insert update success");
				}
				cursor.close();
			}
		}
	}
	
	/**
	 * payType is read straight from MDays, not recomputed from the other fields. Any exception
	 * leaves the rest of the fields unset.
	 */
	private static Setting readItem(Cursor cursor) {
		Setting item = new Setting();
		try {
			item.id = cursor.getInt(cursor.getColumnIndex("MId"));
			item.payType= cursor.getInt(cursor.getColumnIndex("MDays"));
			item.bigClass= cursor.getInt(cursor.getColumnIndex("MType"));
			item.clazz= cursor.getInt(cursor.getColumnIndex("MYear"));
			item.type= cursor.getInt(cursor.getColumnIndex("MMonth"));
			item.modelId= cursor.getInt(cursor.getColumnIndex("MDay"));
			item.flag= cursor.getInt(cursor.getColumnIndex("MStatus"));
			item.name= cursor.getString(cursor.getColumnIndex("MInfo"));
		} catch (Exception r) {
			Log.i(TAG, r.getMessage());
		}

		return item;
	}

	public static ArrayList findAll(SQLiteDatabase db) {
		if (db == null) {
			return null;
		}
		return readList(db.rawQuery("select * from " + Tables.jinglingClockTable + " ", null));
	}

	/**
	 * Recomputes payType, then updates if the MId exists or inserts with the caller's id.
	 */
	public static void save(Setting item, SQLiteDatabase db) {

		if (db != null) {
			item.payType=item.clazz*10000+item.type*100+item.modelId;
			Cursor cursor = null;
			cursor = db.rawQuery("select * from  " + Tables.jinglingClockTable
					+ "  where MId = " + item.id, null);
			if (cursor != null && cursor.moveToNext()) {
				cursor.close();
				update(item, db);

			} else {
				Object [] args={ item.flag, item.bigClass,
						item.clazz,item.type,item.modelId,item.payType,item.name,
						item.id };
				db.execSQL(
						"insert into  "
								+ Tables.jinglingClockTable
								+ "  (MStatus"
								+" ,MType"
								+" ,MYear"
								+" ,MMonth"
								+" ,MDay"
								+" ,MDays"
								+" ,MInfo,MId) values (?,?,?,?,?,?,?,?)", args);
				Log.i(TAG, "insert  success");
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}


	
	
	
}
