/*
 * Persists CityInfo records in the table named by Tables.cityTable, using static methods that each
 * take an open SQLiteDatabase and skip work when it is null. toList is the single place that turns
 * a row into a CityInfo, and save writes the same eleven fields back, so a new column has to be
 * added to both along with the update and insert statements. Ids are supplied by the caller, with
 * getNextId giving one past the current maximum.
 */
package app.so.clock.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import app.so.clock.android.db.Tables;
import app.so.util.weather.CityInfo;

public final class CityDao {
	static String TAG = "CityManager";

	// Returns the highest stored id plus one, or -1 without a database.
	public static int getNextId(SQLiteDatabase sdb) {
		// A null cursor leaves the result at 1; otherwise a maximum of 12 yields 13 and a negative
		// maximum is treated as 0.
		int result = 1;
		if (sdb == null) {
			result = -1;
		} else {
			int total = 0;
			Cursor countSql = sdb
					.rawQuery(
							"select max(mID) from "
									+ Tables.cityTable + " ", null);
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

	public static ArrayList queryByProvince(int provinceId, SQLiteDatabase sdb) {

		// Rows come back highest id first from the query, and toList's index-0 insertion reverses
		// that, so the list ends up in ascending mID order: ids 9, 5, 2 become 2, 5, 9.
		if (sdb != null) {
			Cursor cursor = sdb.rawQuery("select * from  "
					+ Tables.cityTable + "  where mProvid ="
					+ provinceId + " order by mID desc ", null);
			return toList(cursor);
		}
		return null;
	}

	private static ArrayList toList(Cursor cursor) {
		ArrayList result = new ArrayList();
		// An empty list is returned for a null cursor, so only queryByProvince's missing database
		// gives null.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CityInfo cityInfo = new CityInfo();
				cityInfo.id = cursor.getInt(cursor.getColumnIndex("mID"));
				cityInfo.isSet = cursor.getInt(cursor
						.getColumnIndex("mIsSet"));
				cityInfo.provinceId = cursor.getInt(cursor
						.getColumnIndex("mProvid"));
				cityInfo.name = cursor.getString(cursor
						.getColumnIndex("mTitle"));
				cityInfo.info = cursor.getString(cursor
						.getColumnIndex("mInfo"));
				cityInfo.cityCode = cursor.getString(cursor
						.getColumnIndex("mCode"));
				cityInfo.dayCityCode = cursor.getString(cursor
						.getColumnIndex("mCode1"));
				cityInfo.hourCityCode = cursor.getString(cursor
						.getColumnIndex("mCode2"));
				cityInfo.code3 = cursor.getString(cursor
						.getColumnIndex("mCode3"));
				cityInfo.code4 = cursor.getString(cursor
						.getColumnIndex("mCode4"));
				cityInfo.code5 = cursor.getString(cursor
						.getColumnIndex("mCode5"));
				result.add(0, cityInfo);
			}
			cursor.close();
			return result;
		}
		return result;

	}

	// Deletes the rows matching the given where clause, or all rows when it is empty.
	public static void deleteWhere(SQLiteDatabase sdb, String where) {
		if (sdb != null) {
			try {
				// A null clause is treated the same as an empty one and clears the whole table;
				// otherwise the text is appended verbatim after where, so it must be valid SQL for
				// this table.
				if (where == null || where.equals("")) {
					sdb.execSQL(" delete from   " + Tables.cityTable
							+ "  ");
				} else {
					sdb.execSQL(" delete from   " + Tables.cityTable
							+ " where " + where);
				}
			} catch (Exception e) {
				// Errors from a malformed clause end here, logged but not rethrown.
				Log.e(TAG, "delet  is error ");
			}
		}
	}

	// Updates the row when its id already exists, otherwise inserts it.
	public static void save(CityInfo cityInfo,
			SQLiteDatabase sdb) {
		if (sdb != null) {
			Cursor c = sdb.rawQuery("select * from  "
					+ Tables.cityTable + "  where mId = " + cityInfo.id, null);
			// SQLite column names are case-insensitive, so mId here and mID elsewhere name the
			// same column. The existence check is closed before a second lookup whose row gates
			// the update.
			if (c != null && c.moveToNext()) {
				c.close();
				if (sdb != null) {
					Cursor cursor2 = sdb.rawQuery("select * from  "
							+ Tables.cityTable + "  where mID = " + cityInfo.id,
							null);
					if (cursor2 != null) {
						if (cursor2.moveToNext()) {
							// The array order must match the set list, ending with id for the
							// where clause.
							Object[] d = { cityInfo.provinceId,
									cityInfo.name, cityInfo.info,
									cityInfo.cityCode, cityInfo.dayCityCode,
									cityInfo.hourCityCode, cityInfo.code3,
									cityInfo.code4, cityInfo.code5,
									cityInfo.isSet, cityInfo.id
									};
							sdb.execSQL(
									"update  "
											+ Tables.cityTable
											+ "  set mProvid =?, mTitle =?, mInfo =?, mCode =?, mCode1 =?, mCode2 =?, mCode3 =?, mCode4 =?, mCode5 =?, mIsSet=? where mID=? ",
									d);
							Log.e(TAG, "insert update success");
						}
						cursor2.close();
					}
				}
			} else {

				// The same order is reused for the insert because its column list puts mID last as
				// well.
				Object[] d = { cityInfo.provinceId, cityInfo.name,
						cityInfo.info, cityInfo.cityCode, cityInfo.dayCityCode,
						cityInfo.hourCityCode, cityInfo.code3, cityInfo.code4,
						cityInfo.code5, cityInfo.isSet, cityInfo.id };
				sdb.execSQL(
						"insert into  "
								+ Tables.cityTable
								+ "  (mProvid , mTitle,mInfo , mCode ,mCode1,mCode2 , mCode3 ,mCode4,mCode5,mIsSet, mID) values (?,?,?,?,?,?,?,?,?,?,?)",
						d);
				Log.e(TAG, "insert  success");
				if (c != null) {
					c.close();
				}

			}

		}

	}
}
