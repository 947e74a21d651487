/*
 * Reads and writes Bill rows in the template table, Tables.accountModelTable, keyed by mId. Every
 * query builds its SQL by string concatenation and runs it through rawQuery. readBill turns one
 * row into a Bill, and readList collects several rows. save writes through execSQL with bound
 * arguments, choosing update or insert by first looking the id up. setSelected and
 * findActiveByType share mStatus: the first sets it to 1 on the chosen row of a type, and the
 * second reads the rows that have 1.
 */
package app.so.clock.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.so.clock.android.db.Tables;
import app.so.clock.android.model.Bill;

import java.util.ArrayList;

public class ClockDao {
	static String TAG = ClockDao.class.getName();

	/**
	 * Next free template id; id 1 stays the copy of the last saved bill, so a new template gets 2
	 * at least.
	 */
	public static int nextId(SQLiteDatabase db) {
		// A max(mId) of 5 gives 6; a max below 2 keeps 2.
		int id = 2;
		if (db != null) {
			Cursor cursor = db.rawQuery("select max(mId) from "
					+ Tables.accountModelTable + " ", null);
			if (cursor != null) {
				if (cursor.moveToNext() && cursor.getInt(0) >= 2) {
					id = cursor.getInt(0) + 1;
				}
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * Returns the first row with this mId as a Bill. Returns null when db is null or no row
	 * matches.
	 */
	public static Bill findById(int id, SQLiteDatabase db) {
		Bill item = null;
		if (db != null) {
			String whereClause = "select * from  " + Tables.accountModelTable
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
	 * Each row is inserted at index 0, so the list runs in reverse cursor order: rows A, B, C give
	 * [C, B, A]. The cursor is closed here, and a null cursor gives an empty list.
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
	 * Returns null only when db is null; otherwise a list, which is empty when no row has this
	 * mType.
	 */
	public static ArrayList findByType(SQLiteDatabase db, int type) {

		ArrayList lst = null;

		if (db != null) {
			String whereClause = "select * from " + Tables.accountModelTable
					+ " where mType = " + type + " ";
			lst = readList(db.rawQuery(whereClause, null));
		}
		return lst;
	}

	/**
	 * The order of the two statements matters. The first sets mStatus to 0 on every row of this
	 * type, and the second sets 1 on the given id, so within the type only rows with this mId end
	 * with status 1. Swapped, the second statement would clear the choice.
	 */
	public static void setSelected(int id, int type, SQLiteDatabase db) {
		db.execSQL("update  " + Tables.accountModelTable
				+ "  set mStatus=0  where mType=" + type);
		db.execSQL("update  " + Tables.accountModelTable
				+ "  set mStatus=1  where mType=" + type + " and mId=" + id);
		Log.e(TAG, "insert update success");
	}

	/**
	 * Writes item under item.id, updating every column but mId when a row exists and inserting
	 * otherwise. mFlag is recomputed as year*10000 + month*100 + day, so month 3 and day 5 add 305
	 * to year*10000. A Bill read back by findById carries flag but not year, month or day, so set
	 * those before saving if mFlag must be kept.
	 */
	public static void save(Bill item, SQLiteDatabase db) {
		if (db != null) {
			item.flag = item.year * 10000 + item.month * 100 + item.day;
			Cursor cus = db.rawQuery("select * from  "
					+ Tables.accountModelTable + "  where mId = " + item.id,
					null);

			if (cus != null && cus.moveToNext()) {
				cus.close();
				if (db != null) {
					cus = db.rawQuery("select * from  "
							+ Tables.accountModelTable + "  where mId = "
							+ item.id, null);
					if (cus != null) {
						item.flag = item.year * 10000 + item.month * 100
								+ item.day;
						if (cus.moveToNext()) {
							// The order must match the placeholders below, with item.id last for
							// the where clause.
							Object[] values = new Object[] { item.flag,
									item.type, item.bigClass, item.bigClassName,
									item.clazz, item.className, item.payUserId,
									item.payUserName, item.title, item.info,
									item.remark, item.money, item.modelId,
									item.payType, item.clockId,
									item.canBaoXiao, item.status, item.id };
							db.execSQL(
									"update  "
											+ Tables.accountModelTable
											+ "  set mFlag=?,mType=?,mBigClass=?,mBigClassName=?,mClass=?,mClassName=?,mPayUserID=?,mPayUserName=?, mTitle=?,mInfo=?,mRemark=?,mMoney=?,mModelID=?,mPayType=?,mClockID=?,mCanBaoXiao=?,mStatus=?  where mId=? ",
									values);
							Log.e(TAG, "insert update success");
						}
						cus.close();
					}
				}
			} else {
				// Same order as the update, with mId last, so the new row keeps item.id as given.
				Object[] values = new Object[] { item.flag, item.type,
						item.bigClass, item.bigClassName, item.clazz,
						item.className, item.payUserId, item.payUserName,
						item.title, item.info, item.remark, item.money,
						item.modelId, item.payType, item.clockId,
						item.canBaoXiao, item.status, item.id };
				db.execSQL(
						"insert into  "
								+ Tables.accountModelTable
								+ "  (mFlag,mType,mBigClass,mBigClassName,mClass,mClassName,mPayUserID,mPayUserName,mTitle,mInfo,mRemark,mMoney,mModelID,mPayType,mClockID,mCanBaoXiao,mStatus,mId ) values (? ,? ,? ,? ,? ,?, ? ,? ,? ,?,? ,? ,? ,? ,? ,?, ? ,? )",
						values);
				Log.i(TAG, "insert  success");
				if (cus != null) {
					cus.close();
				}
			}

		}
	}

	/**
	 * Maps one row to a Bill by column name; it reads no year, month, week, day or time.
	 */
	private static Bill readBill(Cursor cursor) {
		Bill item = new Bill();
		item.id = cursor.getInt(cursor.getColumnIndex("mId"));
		item.flag = cursor.getInt(cursor.getColumnIndex("mFlag"));
		item.type = cursor.getInt(cursor.getColumnIndex("mType"));
		item.bigClass = cursor.getInt(cursor.getColumnIndex("mBigClass"));
		item.bigClassName = cursor.getString(cursor.getColumnIndex("mBigClassName"));
		item.clazz = cursor.getInt(cursor.getColumnIndex("mClass"));
		item.className = cursor.getString(cursor.getColumnIndex("mClassName"));
		item.payUserId = cursor.getInt(cursor.getColumnIndex("mPayUserID"));
		item.payUserName = cursor.getString(cursor.getColumnIndex("mPayUserName"));
		item.title = cursor.getString(cursor.getColumnIndex("mTitle"));
		item.info = cursor.getString(cursor.getColumnIndex("mInfo"));
		item.remark = cursor.getString(cursor.getColumnIndex("mRemark"));
		item.money = cursor.getInt(cursor.getColumnIndex("mMoney"));
		item.modelId = cursor.getInt(cursor.getColumnIndex("mModelID"));
		item.payType = cursor.getInt(cursor.getColumnIndex("mPayType"));
		item.clockId = cursor.getInt(cursor.getColumnIndex("mClockID"));
		item.canBaoXiao = cursor.getInt(cursor.getColumnIndex("mCanBaoXiao"));
		item.status = cursor.getInt(cursor.getColumnIndex("mStatus"));
		return item;
	}

	/**
	 * Like findByType, but only rows with mStatus 1, the ones setSelected marks.
	 */
	public static ArrayList findActiveByType(SQLiteDatabase db, int type) {

		ArrayList lst = null;

		if (db != null) {
			String whereClause = "select * from " + Tables.accountModelTable
					+ " where mType = " + type + " and mStatus=1 ";
			lst = readList(db.rawQuery(whereClause, null));
		}
		return lst;
	}

	/**
	 * Any exception is caught and only logged, so the caller gets no sign of failure. An id that
	 * is not present deletes nothing.
	 */
	public static void deleteById(SQLiteDatabase db, int id) {
		if (db != null) {
			try {
				db.execSQL(" delete from   " + Tables.accountModelTable
						+ " where mId = " + id + " ");
			} catch (Exception ex) {
				Log.e(TAG, "delet  is error ");
			}
		}
	}

}
