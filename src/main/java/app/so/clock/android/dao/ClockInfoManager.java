/*
 * Static helpers that read and write rows of the clock table through a caller-supplied
 * SQLiteDatabase, turning each row into a ClockEntity with readItem and each result set into a
 * list with readList. save probes for a row with the item's id and then either inserts or hands
 * off to update. Both paths first recompute timeCount as minutes since midnight, and findFromTime
 * filters on that column. nextId supplies max(MId)+1 for a new row. Every public method checks the
 * database for null first and then does nothing, or returns -1, null or 0.
 */
package app.so.clock.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.so.clock.android.db.Tables;
import app.so.clock.android.model.ClockEntity;

import java.util.ArrayList;

public final class ClockInfoManager {

	static String TAG = "ClockInfoManager";

	/**
	 * Gets the next id from max(MId); ids 1, 4 and 7 give 8. A negative maximum is clamped to 0,
	 * so a successful read gives at least 1. A null database gives -1.
	 */
	public static int nextId(SQLiteDatabase db) {
		int ret = 1;
		if (db == null) {
			ret = -1;
		} else {
			Cursor cursor = db.rawQuery("select max(MId) from "
					+ Tables.clockTable + " ", null);
			// If rawQuery returns no cursor, ret keeps its initial 1.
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
	 * Returns the first row with this MId. If there is no such row or the database is null, it
	 * returns null.
	 */
	public static ClockEntity findById(int id, SQLiteDatabase db) {
		ClockEntity item = null;
		if (db != null) {

			Cursor cursor = db.rawQuery("select * from  " + Tables.clockTable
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
				ClockEntity item = readItem(cursor);

				alarmList.add(0, item);
			}
			cursor.close();
		}
		return alarmList;

	}
	
	
	/**
	 * The threshold is one minute before the given time. For 7:30 it is 7*60+30-1 = 449, so rows
	 * from 7:29 onward match. Rows with a negative status or hour are excluded.
	 */
	public static ArrayList findFromTime(SQLiteDatabase db,int hour,int minite) {
		if (db == null) {
			return null;
		}
		return readList(db.rawQuery("select * from "+ Tables.clockTable	+" where MStatus>=0 and MHour>=0 and MTimeCount>="+(hour*60+minite-1), null));
	}

	/**
	 * The where text is put after WHERE unchanged, so it must be a non-empty SQL condition.
	 */
	public static ArrayList queryWhere(SQLiteDatabase db,String where) {
		if (db == null) {
			return null;
		}
		return readList(db.rawQuery("select * from "+ Tables.clockTable	+" where "+where, null));
	}
	
	public static ArrayList findByType(SQLiteDatabase db, int typ) {
		if (db == null) {
			return null;
		}
		return  readList(db.rawQuery("select * from "+ Tables.clockTable	
				+" where MType = "+typ+" ", null));
	}
	
	

	/**
	 * Deletes rows whose year/month/day is strictly before the given date, and only for types 0,
	 * 3, 9 and 10. With month 5 and day 10 of the same year, a day-9 row goes and a day-10 row
	 * stays. Errors are logged and swallowed.
	 */
	public static void deleteBeforeDate(SQLiteDatabase db,int currentYear,int currentMonth,int currentDay){
		if (db != null) {
			try {
				 db.execSQL(" delete from   "+Tables.clockTable+" where ( MYear < "+currentYear+"  or ( MYear="+currentYear+" and MMonth < "+currentMonth+" ) "
				 		+ "or (  MYear="+currentYear+" and MMonth = "+currentMonth+" and MDay< "+currentDay+" ) )"
				 		+ " and ( MType=0 or MType=3 or MType=9 or MType=10 )");
			} catch (Exception e) {
				 Log.e(TAG, "delet  is error ");
			}

		}
	}

	
	/**
	 * A null or empty where updates the status of every row in the table.
	 */
	public static void updateStatus(SQLiteDatabase db,int status,String where) {
		if (db != null) {
			if(where==null||where.equals("")){
				db.execSQL("update  " + Tables.clockTable
						+ "  set MStatus="+status);
				
			}else{
				db.execSQL("update  " + Tables.clockTable
						+ "  set MStatus="+status+" where "+where);
			}
		}
	}

	
	
	/**
	 * Errors are logged and swallowed, so a failed delete does not reach the caller.
	 */
	public static void deleteById(SQLiteDatabase db, int id) {
		if (db != null) {
			try {
				db.execSQL(" delete from   " + Tables.clockTable
						+ " where MId = " + id + " ");
			} catch (Exception e) {
				Log.e(TAG, "delet  is error ");
			}

		}
	}

	/**
	 * Removes all rows that share an action id. Failures are only logged.
	 */
	public static void deleteByActionId(SQLiteDatabase db, int id) {
		if (db != null) {
			try {
				db.execSQL(" delete from   " + Tables.clockTable
						+ " where MActionID = " + id + " ");
			} catch (Exception e) {
				Log.e(TAG, "delet  is error ");
			}

		}
	}

	/**
	 * Rewrites an existing row in full. If no row has item.id, nothing is written and nothing is
	 * reported.
	 */
	public static void update(ClockEntity item, SQLiteDatabase db) {
		if (db != null) {
			// timeCount is recomputed here without the negative-hour branch that save uses. When
			// save delegates here, this value replaces the one save set.
			item.timeCount = item.hour * 60 + item.minute;
			Cursor cursor = null;
			// This query only checks that the row exists. Its columns are not read.
			cursor = db.rawQuery("select * from  " + Tables.clockTable
					+ "  where MId = " + item.id, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					// The order must match the SET list, with id last for the WHERE clause.
					// countdownMinutes goes to MMiniteEx, cycleDays to MCurrenClockCount, workDays
					// to MIsTiQian and restDays to MTiQianTime, the same mapping readItem reads
					// back.
					Object[] args = { item.flag, item.clazz, item.type,
							item.year, item.month, item.day, item.hour,
							item.minute, item.second, item.yearEx,
							item.monthEx, item.dayEx, item.hourEx,
							item.countdownMinutes, item.secondEx, item.weekDay,
							item.title, item.des, item.status, item.timeCount,
							item.interval, item.current,item.shock ,
							item.musicIndex,item.musicName,
							item.musicId,item.musicPlayType,item.clockCount,item.cycleDays,item.clockTimeLong,
							item.actionId,item.workDays,item.restDays,item.info,
							item.id };
					db.execSQL(
							"update  "
									+ Tables.clockTable
									+ "  set MFlag=?,MClass=?,MType=?,MYear=?,MMonth=?"
									+ ",MDay=?,MHour=?,MMinite=?,MSecond=?"
									+ ",MYearEx=?,MMonthEx=?,MDayEx=?,MHourEx=?"
									+ ",MMiniteEx=?,MSecondEx=?,MWKDay=?"
									+ ",MTitle=?,MDes=?,MStatus=?,MTimeCount=?"
									+ ",MInterver=?,MCurren=?,MShock=?"
									+", MMusicIndex=?,MMusicName=?,"
									+" MMusicID=?, MMusicPlayType=?,"
									+" MClockCount=?, MCurrenClockCount=?, MClockTimeLong=?, MActionID=?,"
									+" MIsTiQian=?, MTiQianTime=?,MInfo=?"
									+" where MId=? ", args);
					Log.e(TAG, "insert update success");
				}
				cursor.close();
			}
		}
	}

	/**
	 * Upserts by id: an existing MId is updated, otherwise a new row is inserted with the caller's
	 * id.
	 */
	public static void save(ClockEntity item, SQLiteDatabase db) {

		if (db != null) {

			// A negative hour marks an item with no time of day. Its timeCount of -1 keeps it
			// below any findFromTime threshold.
			if(item.hour>=0){
				item.timeCount = item.hour * 60 + item.minute;
			}else{
				item.timeCount = -1;
			}

			Cursor cursor = null;
			cursor = db.rawQuery("select * from  " + Tables.clockTable
					+ "  where MId = " + item.id, null);
			if (cursor != null && cursor.moveToNext()) {
				// The probe cursor is closed before update, which opens its own cursor for the
				// same check.
				cursor.close();
				update(item, db);

			} else {
				// Holds 35 values for 35 placeholders, in the same order as update, with item.id
				// last so it lands in MId.
				Object[] args = { item.flag, item.clazz, item.type,
						item.year, item.month, item.day, item.hour,
						item.minute, item.second, item.yearEx,
						item.monthEx, item.dayEx, item.hourEx,
						item.countdownMinutes, item.secondEx, item.weekDay,
						item.title, item.des, item.status, item.timeCount,
						item.interval, item.current,item.shock ,
						item.musicIndex,item.musicName,
						item.musicId,item.musicPlayType,item.clockCount,item.cycleDays,item.clockTimeLong,
						item.actionId,item.workDays,item.restDays,item.info,
						item.id };
				db.execSQL(
						"insert into  "
								+ Tables.clockTable
								+ "  (MFlag,MClass,MType,MYear,MMonth,MDay,MHour,MMinite,MSecond,MYearEx,MMonthEx,MDayEx,MHourEx,MMiniteEx,MSecondEx,MWKDay,MTitle,MDes,MStatus,MTimeCount,MInterver,MCurren,MShock"
								+", MMusicIndex,MMusicName, MMusicID, MMusicPlayType,"
								+" MClockCount, MCurrenClockCount, MClockTimeLong, MActionID,"
								+" MIsTiQian, MTiQianTime,MInfo,MId) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						args);
				Log.i(TAG, "insert  success");
				// On the insert path the cursor may be open with no rows, so it is closed here.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	public static ArrayList findAll(SQLiteDatabase db) {
		if (db == null) {
			return null;
		}
		return  readList(db.rawQuery("select * from "+ Tables.clockTable	+" ", null));
	}

	/**
	 * The query sorts by MId descending and readList reverses it, so the returned list is in
	 * ascending MId order.
	 */
	public static ArrayList findByActionId(int id, SQLiteDatabase db) {
		if (db == null) {
			return null;
		}
		return readList(db.rawQuery("select * from  " + Tables.clockTable
						+ "  where MActionID =" + id + " order by MId desc", null));
	}

	/**
	 * Two separate statements set MCurren to 1 on the given id and to 0 on all other ids. If the
	 * id does not exist, every row ends up at 0.
	 */
	public static void setCurrent(int currentIndex, SQLiteDatabase db) {
		if (db != null) {

			db.execSQL("update  " + Tables.clockTable
					+ "  set MCurren=1 where MId=" + currentIndex);

			db.execSQL("update  " + Tables.clockTable
					+ "  set MCurren=0 where MId>" + currentIndex
					+ " or MId<" + currentIndex);
		}
	}

	/**
	 * Active means MStatus >= 0. disableAll sets -1, which hides all rows from here; enableAll
	 * sets 1, which shows them all.
	 */
	public static ArrayList findActive(SQLiteDatabase db) {
		if (db == null) {
			return null;
		}
		return  readList(db.rawQuery("select * from "+ Tables.clockTable	+" where MStatus>=0 ", null));
	}

	/**
	 * Returns the first row marked current, or null if there is none.
	 */
	public static ClockEntity findCurrent(SQLiteDatabase db) {
		ClockEntity info = null;

		if (db != null) {
			Cursor cursor = db.rawQuery("select * from  " + Tables.clockTable
					+ "  where MCurren=1 ", null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					info = readItem(cursor);

				}
				cursor.close();
			}

		}
		return info;
	}

	public static void clearCurrent(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("update  " + Tables.clockTable + "  set MCurren=0   ");
		}
	}

	public static void disableAll(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("update  " + Tables.clockTable + "  set MStatus=-1  ");
		}
	}

	public static void enableAll(SQLiteDatabase db) {
		if (db != null) {
			db.execSQL("update  " + Tables.clockTable + "  set MStatus=1  ");
		}
	}

	/**
	 * Counts all rows. It returns 0 for a null database or a failed query.
	 */
	public static int countPlans(SQLiteDatabase db) {
		int ret = 0;
		if (db != null) {
			Cursor cursor = db.rawQuery("select count(*) from "
					+ Tables.clockTable + " ", null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					ret = cursor.getInt(0);
				}
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Looks columns up by name, so the column order of select * does not matter. If any read
	 * throws, the exception is logged and the remaining fields keep their defaults, so a partly
	 * filled entity is returned.
	 */
	private static ClockEntity readItem(Cursor cursor) {
		ClockEntity item = new ClockEntity();
		try {
			item.id = cursor.getInt(cursor.getColumnIndex("MId"));
			item.flag = cursor.getInt(cursor.getColumnIndex("MFlag"));
			item.clazz = cursor.getInt(cursor.getColumnIndex("MClass"));
			item.type = cursor.getInt(cursor.getColumnIndex("MType"));

			item.year = cursor.getInt(cursor.getColumnIndex("MYear"));
			item.month = cursor.getInt(cursor.getColumnIndex("MMonth"));
			item.day = cursor.getInt(cursor.getColumnIndex("MDay"));
			item.hour = cursor.getInt(cursor.getColumnIndex("MHour"));
			item.minute = cursor.getInt(cursor.getColumnIndex("MMinite"));
			item.second = cursor.getInt(cursor.getColumnIndex("MSecond"));

			item.yearEx = cursor.getInt(cursor.getColumnIndex("MYearEx"));
			item.monthEx = cursor.getInt(cursor.getColumnIndex("MMonthEx"));
			item.dayEx = cursor.getInt(cursor.getColumnIndex("MDayEx"));
			item.hourEx = cursor.getInt(cursor.getColumnIndex("MHourEx"));
			item.countdownMinutes = cursor.getInt(cursor.getColumnIndex("MMiniteEx"));
			item.secondEx = cursor.getInt(cursor.getColumnIndex("MSecondEx"));

			item.weekDay = cursor.getInt(cursor.getColumnIndex("MWKDay"));
			item.title = cursor.getString(cursor.getColumnIndex("MTitle"));
			item.des = cursor.getString(cursor.getColumnIndex("MDes"));
			item.status = cursor.getInt(cursor.getColumnIndex("MStatus"));

			item.timeCount = cursor.getInt(cursor.getColumnIndex("MTimeCount"));
			item.interval = cursor.getInt(cursor.getColumnIndex("MInterver"));
			item.current = cursor.getInt(cursor.getColumnIndex("MCurren"));
			item.shock = cursor.getInt(cursor.getColumnIndex("MShock"));
			
			item.musicIndex= cursor.getInt(cursor.getColumnIndex("MMusicIndex"));
			item.musicName = cursor.getString(cursor.getColumnIndex("MMusicName"));
			
			item.info = cursor.getString(cursor.getColumnIndex("MInfo"));
			
			item.clockCount = cursor.getInt(cursor.getColumnIndex("MClockCount"));
			item.clockTimeLong =  cursor.getInt(cursor.getColumnIndex("MClockTimeLong"));
			// These columns are read into differently named fields, mirroring the positions used
			// when saving.
			item.cycleDays = cursor.getInt(cursor.getColumnIndex("MCurrenClockCount"));
			item.musicId =cursor.getInt(cursor.getColumnIndex("MMusicID"));
			item.musicPlayType =cursor.getInt(cursor.getColumnIndex("MMusicPlayType"));
			item.actionId =  cursor.getInt(cursor.getColumnIndex("MActionID"));
			item.workDays =cursor.getInt(cursor.getColumnIndex("MIsTiQian"));
			item.restDays = cursor.getInt(cursor.getColumnIndex("MTiQianTime"));
			

		} catch (Exception r) {
			Log.i(TAG, r.getMessage());
		}

		return item;
	}

}
