/*
 * Persists Note rows in Tables.accountClassTable, keyed by the lowercase column mid. readList
 * turns rows into Note objects with id, title, remark, type and status set, and prepends each so
 * lists come back in reverse query order. save updates title, remark, type and status when the id
 * exists and inserts otherwise. nextId supplies max(mid) plus 1 for new rows.
 */
package app.so.clock.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.so.clock.android.db.Tables;
import app.so.clock.android.model.Note;

import java.util.ArrayList;

public class NoteDao {
	static String TAG = NoteDao.class.getName();

	/**
	 * Returns -1 for a null db. Otherwise it returns max(mid) plus 1, with a negative max clamped
	 * to 0 first, so max 4 gives 5. If the query yields no row, the id is 1.
	 */
	public static int nextId(SQLiteDatabase db) {
		int mid = 1;
		if (db == null) {
			mid = -1;
		} else {

			Cursor cursor = db.rawQuery("select max(mid) from "
					+ Tables.accountClassTable + " ", null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					mid = cursor.getInt(0);
					if (mid < 0)
						mid = 0;
					mid += 1;
				} else
					mid = 1;
				cursor.close();
			}
		}
		return mid;
	}

	/**
	 * sortOrder and entries are not read, so they keep the values Note gives them.
	 */
	private static ArrayList readList(Cursor cursor) {
		ArrayList lst = new ArrayList();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				Note note = new Note();
				note.id = cursor.getInt(cursor.getColumnIndex("mid"));
				note.title = cursor.getString(cursor.getColumnIndex("mTitle"));
				note.remark = cursor.getString(cursor
						.getColumnIndex("mRemark"));
				note.type = cursor.getInt(cursor.getColumnIndex("mType"));
				note.status = cursor.getInt(cursor.getColumnIndex("mStatus"));
				lst.add(0, note);
			}
			cursor.close();
		}

		return lst;
	}

	public static ArrayList findByType(SQLiteDatabase db, int type) {
		
		ArrayList lst = null;

		if (db != null) {
			String whereClause = "select * from " + Tables.accountClassTable
					+ " where mType = " + type + " ";
			lst =  readList(db.rawQuery(whereClause, null));
		}		
		return lst;
	}

	/**
	 * The row is found by mid = note.id. The insert keeps note.id as given, so a new note needs an
	 * unused id, for example from nextId.
	 */
	public static void save(Note note, SQLiteDatabase db) {
		if (db != null) {
			Cursor cus = db.rawQuery("select * from  "
					+ Tables.accountClassTable + "  where mid = " + note.id,
					null);

			if (cus != null && cus.moveToNext()) {
				cus.close();
				if (db != null) {
					cus = db.rawQuery("select * from  "
							+ Tables.accountClassTable + "  where mid = "
							+ note.id, null);
					if (cus != null) {
						if (cus.moveToNext()) {
							Object[] values = new Object[] { note.title,
									note.remark, note.type, note.status, note.id };
							db.execSQL("update  "
									+ Tables.accountClassTable
									+ "  set mTitle=?,mRemark=?,mType=?,mStatus=? where mid=? ",
									values);
							Log.e(TAG, "insert update success");
						}
						cus.close();
					}
				}
			} else {
				Object[] values = new Object[] { note.title, note.remark, note.type,
						note.status, note.id };
				db.execSQL(
						"insert into  "
								+ Tables.accountClassTable
								+ "  (mTitle,mRemark,mType,mStatus,mid ) values (?,?,?,?,?)",
						values);
				Log.i(TAG, "insert  success");
				if (cus != null) {
					cus.close();
				}
			}

		}
	}

	/**
	 * Returns all rows, with no where clause; null only when db is null.
	 */
	public static ArrayList findAll(SQLiteDatabase db) {

		ArrayList lst = null;

		if (db != null) {
			String whereClause = "select * from " + Tables.accountClassTable + " ";

			lst =  readList(db.rawQuery(whereClause, null));
		}
		return lst;
	}

	public static void deleteById(SQLiteDatabase db, int id) {
		if (db != null) {
			try {
				db.execSQL(" delete from   " + Tables.accountClassTable
						+ " where mid = " + id + " ");
			} catch (Exception ex) {
				Log.e(TAG, "delet  is error ");
			}
		}
	}
	/**
	 * Removes every row of the table; as in deleteById, errors are only logged.
	 */
	public static void deleteAll(SQLiteDatabase db) {
		if (db != null) {
			try {
				db.execSQL(" delete from   " + Tables.accountClassTable 
						+ "  ");
			} catch (Exception ex) {
				Log.e(TAG, "delet  is error ");
			}
		}
	}	
}
