/*
 * Stores and queries Bill records in Tables.accountTable, where each row holds its date as mYear,
 * mMonth, mWeek, mDay and mTime, plus a packed mFlag of year*10000 + month*100 + day. Row lists
 * come from readBill through readList, which reverses query order, so lists sorted ascending by
 * date come back latest first. Range queries use either mFlag bounds or explicit year, month and
 * day comparisons. The sum methods return CategorySum objects grouped by mClassName or mType.
 * saveOrUpdate updates when the id exists and inserts otherwise, recomputing mFlag from the date
 * fields either way.
 */
package app.so.clock.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.so.clock.android.db.Tables;
import app.so.clock.android.model.Bill;
import app.so.clock.android.model.CategorySum;

import java.util.ArrayList;

public class ItemDao {
	static String TAG = ItemDao.class.getName();

	/**
	 * Returns -1 when db is null. Otherwise it returns max(mId) plus 1, with a negative max raised
	 * to 0 first: max 7 gives 8, and max -3 gives 1. If the query yields no row, the id is 1.
	 */
	public static int nextId(SQLiteDatabase db) {
		int id = 1;
		if (db == null) {
			id = -1;
		} else {

			Cursor cursor = db.rawQuery("select max(mId) from "
					+ Tables.accountTable + " ", null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					id = cursor.getInt(0);
					if (id < 0)
						id = 0;
					id += 1;
				} else
					id = 1;
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * Returns null when db is null or no row has this mId. Unlike the template lookup, this fills
	 * the date fields.
	 */
	public static Bill findById(int id, SQLiteDatabase db) {
		Bill item = null;
		if (db != null) {
			String whereClause = "select * from  " + Tables.accountTable
					+ "  where mId =" + id + " ";
			Cursor cursor = db.rawQuery(whereClause, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					item = readBill(cursor);
				}
				cursor.close();
			}
		}
		return item;
	}

	/**
	 * Prepends each row, reversing cursor order, and closes the cursor. A null cursor gives an
	 * empty list.
	 */
	private static ArrayList readList(Cursor cursor) {
		ArrayList lst = new ArrayList();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				lst.add(0, readBill(cursor));
			}
			cursor.close();
		}

		return lst;
	}

	/**
	 * Both bounds on mFlag are inclusive. While month and day stay below 100, packed flags sort
	 * like dates, so fromFlag Y*10000+301 and toFlat Y*10000+331 select March of year Y. Returns
	 * null when db is null.
	 */
	public static ArrayList findByFlagRange(SQLiteDatabase db, int fromFlag,
			int toFlat) {
		ArrayList lst = null;

		if (db != null) {
			String whereClause = "select * from " + Tables.accountTable
					+ " where mFlag>=" + fromFlag + " and mFlag<=" + toFlat
					+ "  order by mYear asc,mMonth asc,mDay asc,mTime ";
			lst = readList(db.rawQuery(whereClause, null));
		}

		return lst;
	}

	/**
	 * Same inclusive mFlag range as findByFlagRange, narrowed to one mType.
	 */
	public static ArrayList findByTypeAndFlagRange(SQLiteDatabase db, int type,
			int fromFlag, int toFlat) {
		ArrayList lst = null;

		if (db != null) {
			String whereClause = "select * from " + Tables.accountTable
					+ " where mType = " + type + " and mFlag>=" + fromFlag
					+ " and mFlag<=" + toFlat
					+ " order by mYear asc,mMonth asc,mDay asc,mTime ";
			lst = readList(db.rawQuery(whereClause, null));
		}

		return lst;
	}

	/**
	 * Same range, further narrowed to mClass = classId and mType = type.
	 */
	public static ArrayList findByClassTypeAndFlagRange(SQLiteDatabase db,
			int classId, int type, int fromFlag, int toFlat) {
		ArrayList lst = null;

		if (db != null) {
			String whereClause = "select * from " + Tables.accountTable
					+ " where mClass = " + classId + "  and mType = " + type
					+ " and mFlag>=" + fromFlag + " and mFlag<=" + toFlat
					+ " order by mYear asc,mMonth asc,mDay asc,mTime ";
			lst = readList(db.rawQuery(whereClause, null));
		}

		return lst;
	}

	/**
	 * Sums mMoney per mClassName for rows dated between the from and to dates, both inclusive. The
	 * dates are compared column by column rather than through mFlag.
	 */
	public static ArrayList sumByClassInRange(SQLiteDatabase db,
			int fromYearPar, int fromMonthPar, int fromDayPar, int toYearPar,
			int toMonthPar, int toDayPar) {

		ArrayList lst = null;

		if (db != null) {
			int fromYear = fromYearPar;
			int fromMonth = fromMonthPar;
			int fromDay = fromDayPar;

			int toYear = toYearPar;
			int toMonth = toMonthPar;
			int toDay = toDayPar;

			// A row passes if its year is later, or it has the same year and a later month, or the
			// same year and month with the day at or after fromDay. From (Y, 3, 15), row (Y, 4, 1)
			// passes on month and (Y, 3, 10) fails. There is no leading and here because this text
			// follows where directly.
			String beginRange = "  (mYear>" + fromYear + " or (mYear="
					+ fromYear + " and mMonth>" + fromMonth + ") or (mYear="
					+ fromYear + " and mMonth=" + fromMonth + " and mDay>="
					+ fromDay + "))";

			// Mirrors the start test for the end date, joined with and.
			String endRange = " and (mYear<" + toYear + " or (mYear=" + toYear
					+ " and mMonth<" + toMonth + ") or (mYear=" + toYear
					+ " and mMonth=" + toMonth + " and mDay<=" + toDay + "))";

			String queryCond = beginRange + endRange;

			String whereClause = "select mClassName,sum(mMoney)  from "
					+ Tables.accountTable + " where  " + queryCond
					+ " group by mClassName ";

			Cursor cursor = db.rawQuery(whereClause, null);
			lst = new ArrayList();

			if (cursor != null) {
				while (cursor.moveToNext()) {
					CategorySum sum = new CategorySum();
					sum.name = cursor.getString(0);
					sum.total = cursor.getInt(1);

					// Prepended, so groups come back in reverse cursor order. The list is empty,
					// not null, when db is given but nothing matches.
					lst.add(0, sum);
				}
				cursor.close();
			}
		}

		return lst;
	}

	/**
	 * Same inclusive date window as sumByClassInRange, limited to one mType.
	 */
	public static ArrayList sumByTypeInRange(SQLiteDatabase db, int type,
			int fromYearPar, int fromMonthPar, int fromDayPar, int toYearPar,
			int toMonthPar, int toDayPar) {

		ArrayList lst = null;

		if (db != null) {
			int fromYear = fromYearPar;
			int fromMonth = fromMonthPar;
			int fromDay = fromDayPar;

			int toYear = toYearPar;
			int toMonth = toMonthPar;
			int toDay = toDayPar;

			// This text starts with and, unlike in sumByClassInRange, because here the where
			// clause already begins with mType.
			String beginRange = " and (mYear>" + fromYear + " or (mYear="
					+ fromYear + " and mMonth>" + fromMonth + ") or (mYear="
					+ fromYear + " and mMonth=" + fromMonth + " and mDay>="
					+ fromDay + "))";

			String endRange = " and (mYear<" + toYear + " or (mYear=" + toYear
					+ " and mMonth<" + toMonth + ") or (mYear=" + toYear
					+ " and mMonth=" + toMonth + " and mDay<=" + toDay + "))";

			String queryCond = beginRange + endRange;

			String whereClause = "select mClassName,sum(mMoney)  from "
					+ Tables.accountTable + " where mType=" + type + " "
					+ queryCond + " group by mClassName ";

			Cursor cursor = db.rawQuery(whereClause, null);
			lst = new ArrayList();

			if (cursor != null) {
				while (cursor.moveToNext()) {
					CategorySum sum = new CategorySum();
					sum.name = cursor.getString(0);
					sum.total = cursor.getInt(1);

					lst.add(0, sum);
				}

				cursor.close();
			}
		}

		return lst;
	}

	/**
	 * Errors are caught and only logged, so the caller cannot tell whether the row was removed.
	 */
	public static void deleteById(SQLiteDatabase db, int id) {
		if (db != null) {
			try {
				db.execSQL(" delete from   " + Tables.accountTable
						+ " where mId = " + id + " ");
			} catch (Exception ex) {
				Log.e(TAG, "delet  is error ");
			}
		}
	}

	/**
	 * Updates every column but mId when a row with item.id exists, after recomputing mFlag from
	 * year, month and day. When no such row exists, nothing is written. The values order must
	 * match the placeholders, with item.id last for the where clause.
	 */
	public static void update(Bill item, SQLiteDatabase db) {
		if (db != null) {
			Cursor cursor = db.rawQuery("select * from  "
					+ Tables.accountTable + "  where mId = " + item.id, null);

			if (cursor != null) {
				item.flag = item.year * 10000 + item.month * 100 + item.day;
				if (cursor.moveToNext()) {
					Object[] values = new Object[] { item.flag, item.type,
							item.bigClass, item.bigClassName, item.clazz,
							item.className, item.payUserId, item.payUserName,
							item.title, item.info, item.remark, item.year,
							item.month, item.week, item.day, item.time,
							item.money, item.modelId, item.payType,
							item.clockId, item.canBaoXiao, item.status, item.id };
					db.execSQL(
							"update  "
									+ Tables.accountTable
									+ "  set mFlag=?,mType=?,mBigClass=?,mBigClassName=?,mClass=?,mClassName=?,mPayUserID=?,mPayUserName=?, mTitle=?,mInfo=?,mRemark=?,mYear=?, mMonth=?, mWeek=?, mDay=?, mTime=?,mMoney=?,mModelID=?,mPayType=?,mClockID=?,mCanBaoXiao=?,mStatus=?  where mId=? ",
							values);
					Log.e(TAG, "insert update success");
				}
				cursor.close();
			}
		}
	}

	/**
	 * Unlike the template reader, this also fills year, month, week, day and time.
	 */
	private static Bill readBill(Cursor cursor) {
		Bill item = new Bill();
		item.id = cursor.getInt(cursor.getColumnIndex("mId"));
		item.flag = cursor.getInt(cursor.getColumnIndex("mFlag"));
		item.type = cursor.getInt(cursor.getColumnIndex("mType"));
		item.bigClass = cursor.getInt(cursor.getColumnIndex("mBigClass"));
		item.bigClassName = cursor
				.getString(cursor.getColumnIndex("mBigClassName"));
		item.clazz = cursor.getInt(cursor.getColumnIndex("mClass"));
		item.className = cursor.getString(cursor.getColumnIndex("mClassName"));
		item.payUserId = cursor.getInt(cursor.getColumnIndex("mPayUserID"));
		item.payUserName = cursor
				.getString(cursor.getColumnIndex("mPayUserName"));
		item.title = cursor.getString(cursor.getColumnIndex("mTitle"));
		item.info = cursor.getString(cursor.getColumnIndex("mInfo"));
		item.remark = cursor.getString(cursor.getColumnIndex("mRemark"));
		item.year = cursor.getInt(cursor.getColumnIndex("mYear"));
		item.month = cursor.getInt(cursor.getColumnIndex("mMonth"));
		item.week = cursor.getInt(cursor.getColumnIndex("mWeek"));
		item.day = cursor.getInt(cursor.getColumnIndex("mDay"));
		item.time = cursor.getInt(cursor.getColumnIndex("mTime"));
		item.money = cursor.getInt(cursor.getColumnIndex("mMoney"));
		item.modelId = cursor.getInt(cursor.getColumnIndex("mModelID"));
		item.payType = cursor.getInt(cursor.getColumnIndex("mPayType"));
		item.clockId = cursor.getInt(cursor.getColumnIndex("mClockID"));
		item.canBaoXiao = cursor.getInt(cursor.getColumnIndex("mCanBaoXiao"));
		item.status = cursor.getInt(cursor.getColumnIndex("mStatus"));
		return item;
	}

	/**
	 * Returns every row, latest date first after the reversal in readList; null only when db is
	 * null.
	 */
	public static ArrayList findAll(SQLiteDatabase db) {

		ArrayList lst = null;

		if (db != null) {
			String whereClause = "select * from " + Tables.accountTable
					+ "  order by mYear asc,mMonth asc,mDay asc,mTime ";
			lst = readList(db.rawQuery(whereClause, null));
		}

		return lst;
	}

	/**
	 * Rows of one year and month are sorted by mType, mDay and mTime ascending, then reversed. The
	 * highest type and its latest day come first.
	 */
	public static ArrayList findByYearMonth(SQLiteDatabase db, int year,
			int month) {
		ArrayList lst = null;

		if (db != null) {
			String whereClause = "select * from " + Tables.accountTable
					+ " where mYear=" + year + " and mMonth=" + month
					+ "  order by mType asc,mDay asc,mTime ";
			lst = readList(db.rawQuery(whereClause, null));
		}
		return lst;
	}

	/**
	 * The lookup decides the path, and its cursor is closed before update runs its own lookup. The
	 * insert keeps item.id as given, so a new record needs an unused id, such as one from nextId.
	 */
	public static void saveOrUpdate(Bill item, SQLiteDatabase db) {
		if (db != null) {
			item.flag = item.year * 10000 + item.month * 100 + item.day;
			Cursor cus = db.rawQuery("select * from  "
					+ Tables.accountTable + "  where mId = " + item.id, null);

			if (cus != null && cus.moveToNext()) {
				cus.close();
				update(item, db);
			} else {
				// The order must match the insert column list, ending with mId.
				Object[] values = new Object[] { item.flag, item.type,
						item.bigClass, item.bigClassName, item.clazz,
						item.className, item.payUserId, item.payUserName,
						item.title, item.info, item.remark, item.year,
						item.month, item.week, item.day, item.time, item.money,
						item.modelId, item.payType, item.clockId,
						item.canBaoXiao, item.status, item.id };
				db.execSQL(
						"insert into  "
								+ Tables.accountTable
								+ "  (mFlag,mType,mBigClass,mBigClassName,mClass,mClassName,mPayUserID,mPayUserName,mTitle,mInfo,mRemark,mYear, mMonth, mWeek, mDay, mTime,mMoney,mModelID,mPayType,mClockID,mCanBaoXiao,mStatus,mId ) values (? ,? ,? ,? ,? ,?, ? ,? ,? ,?,? ,? ,? ,? ,? ,?, ? ,? ,? ,? ,? ,? ,?)",
						values);
				Log.i(TAG, "insert  success");
				if (cus != null) {
					cus.close();
				}
			}

		}
	}

	/**
	 * Returns rows whose mFlag is 0. With the flag packed on save, that happens for example when
	 * year, month and day are all zero.
	 */
	public static ArrayList findUnpaid(SQLiteDatabase db) {
		ArrayList lst = null;

		if (db != null) {
			String whereClause = "select * from " + Tables.accountTable
					+ " where mFlag=0  order by mYear asc,mMonth asc,mDay asc,mTime ";
			lst = readList(db.rawQuery(whereClause, null));
		}
		return lst;
	}

	/**
	 * Sums mMoney per mType within one year and month. Each name holds the type number as text, so
	 * type 2 gives "2".
	 */
	public static ArrayList sumByTypeForMonth(SQLiteDatabase db, int year,
			int month) {

		ArrayList lst = null;

		if (db != null) {
			String whereClause = "select mType,sum(mMoney)  from "
					+ Tables.accountTable + " where mYear=" + year
					+ " and mMonth=" + month + " group by mType ";

			Cursor cursor = db.rawQuery(whereClause, null);
			lst = new ArrayList();

			if (cursor != null) {
				while (cursor.moveToNext()) {
					CategorySum sum = new CategorySum();
					sum.name = "" + cursor.getInt(0);
					sum.total = cursor.getInt(1);

					lst.add(0, sum);
				}

				cursor.close();
			}
		}

		return lst;

	}

	/**
	 * Same per-type totals over the whole table, with no date filter.
	 */
	public static ArrayList sumByTypeAll(SQLiteDatabase db) {

		ArrayList lst = null;

		if (db != null) {
			String whereClause = "select mType,sum(mMoney)  from "
					+ Tables.accountTable + " group by mType ";

			Cursor cursor = db.rawQuery(whereClause, null);
			lst = new ArrayList();

			if (cursor != null) {
				while (cursor.moveToNext()) {
					CategorySum sum = new CategorySum();
					sum.name = "" + cursor.getInt(0);
					sum.total = cursor.getInt(1);

					lst.add(0, sum);
				}

				cursor.close();
			}
		}

		return lst;

	}
}
