/*
 * Holds the table names and the SQL that builds and removes the app's schema. DatabaseHelper runs
 * createTables when the database file is first made, and runs dropTables then createTables on an
 * upgrade. Each table has an integer id column as its primary key. The record table's columns
 * (mId, mTitle, mUrl, mRemark, mdate, mTime) are the ones RecordManager reads and writes by name.
 * Every statement builds its SQL by concatenating these name fields, so the fields must hold valid
 * table identifiers.
 */
package app.so.clock.android.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库表管理类
 */
public final class Tables
{

	/** 用户闹钟表 */
	public static String clockTable = "u_clockInfo";

	/** 闹铃 */
	public static String musicTable = "u_musicInfo";

	/** 记事本 */
	public static String blogTable = "u_blogInfo";

	/** 记账本账户表 */
	public static String accountTable = "u_accountInfo";

	/** 账目分类表 */
	public static String accountClassTable = "u_accountClassInfo";

	/** 账目类型表 */
	public static String accountTypeTable = "u_accountTypeInfo";

	/** 城市表 */
	public static String cityTable = "u_cityInfo";

	/** 日志记录表 */
	public static String recordTable = "u_recordInfo";

	/** 用户的笑话 */
	public static String jokeTable = "u_JokeInfo";

	/** 精灵闹钟表 */
	public static String jinglingClockTable = "u_jinglingclockInfo";
	
	/** 账本 */
	public static String accountModelTable = "u_accountModelInfo";

	/**
	 * Creates eleven tables with "if not exists", so calling it again leaves existing tables and
	 * their rows alone. It won't add new columns to a table that already exists. No table
	 * references another, so the statement order doesn't matter.
	 */
	public static void createTables(SQLiteDatabase db)
	{
		// A null database is ignored rather than failing, as in dropTables.
		if (db == null)
		{
			return;
		}
		/** 账本         */
		db.execSQL("create table if not exists " + accountModelTable + " "
				+ "(mId integer,mFlag integer,mType integer,mBigClass integer,mBigClassName text,mClass integer,mClassName text,mPayUserID integer,mPayUserName text,"
				+ " mTitle text,mInfo text,mRemark text,mMoney integer,mModelID integer,mPayType integer,mClockID integer,mCanBaoXiao integer,mStatus integer,"
				+ " primary key('mId'))");

		/** 用户闹钟表 */
		db.execSQL("create table if not exists " + clockTable + " "
				+ "(MId integer,MFlag integer,MType integer,MYear integer,MMonth integer,MDay integer,MHour integer,MMinite integer,MSecond integer,MYearEx integer,MMonthEx integer,MDayEx integer,MHourEx integer,MMiniteEx integer,MSecondEx integer,MWKDay integer,MDes text,MTitle text,MStatus integer,MInterver integer,MTimeCount integer,MCurren integer,MClass integer,MShock integer,"
				+ " MMusicIndex integer,MMusicName text, MMusicID integer, MMusicPlayType integer, MClockCount integer, MCurrenClockCount integer, MClockTimeLong integer, MActionID integer, MIsTiQian integer, MTiQianTime integer,"
				+ "MInfo text, primary key('MId'))");

		/** 闹铃 铃音 */
		db.execSQL("create table if not exists " + musicTable + " " 
				+ "(mId integer,mMusicId integer, mClockId integer, mType integer, mSort integer, primary key('mId'))");

		/** 精灵闹钟表 */
		db.execSQL("create table if not exists " + jinglingClockTable + " " 
				+ "(MId integer,MStatus integer,MType integer,MYear integer,MMonth integer,MDay integer,MDays integer,MInfo text, " 
				+ "primary key('MId'))");
		
		/** 记账本账户表 */
		db.execSQL("create table if not exists " + accountTable + " "
				+ "(mId integer,mFlag integer,mType integer,mBigClass integer,mBigClassName text,mClass integer,mClassName text,mPayUserID integer,mPayUserName text,"
				+ " mTitle text,mInfo text,mRemark text,mYear integer, mMonth integer, mWeek integer, mDay integer, mTime integer,mMoney integer,mModelID integer,mPayType integer,mClockID integer,mCanBaoXiao integer,mStatus integer,"
				+ " primary key('mId'))");
		
		/** 账目分类表 */
		db.execSQL("create table if not exists " + accountClassTable + " "
				+ "(mid integer,mTitle text,mRemark text,mType integer,mStatus integer,"
				+ "primary key('mid'))");

		/** 账目类型表 */
		db.execSQL("create table if not exists " + accountTypeTable + " "
				+ "(mid integer,mTitle text,mRemark text,mClassID integer,mClassTitle text,mStatus integer,"
				+ "primary key('mid'))");

		/** 记事本 */
		db.execSQL("create table if not exists " + blogTable + " "
				+ "(mId integer,mFlag integer,mTitle text,mInfo text,mRemark text,mLabel text, mClass integer, mType integer, mDay integer, mTime integer, primary key('mId'))");

		/** 城市表 */
		db.execSQL("create table if not exists " + cityTable + " "
				+ "(mID integer,mProvid integer, mTitle text, mInfo text, mCode text, mCode1 text, mCode2 text, mCode3 text, mCode4 text, mCode5 text,mIsSet integer, primary key('mID'))");

		/** 用户的笑话 */
		db.execSQL("create table if not exists " + jokeTable + " "
				+ "(mId integer,mTitle text,mUrl text,mRemark text, mdate integer, mTime integer,mHttpUrl text, primary key('mId'))");

		/** 日志记录表 */
		db.execSQL("create table if not exists " + recordTable + " "
				+ "(mId integer,mTitle text,mUrl text,mRemark text, mdate integer, mTime integer, primary key('mId'))");
	}

	/**
	 * 删除表格
	 * @param db
	 */
	public static void dropTables(SQLiteDatabase db)
	{
		// Drops the same eleven tables that createTables makes. A table added there needs a line
		// here too, or an upgrade would keep its old layout.
		if (db == null)
		{
			return;
		}

		// "if exists" lets this run on a partial schema without error.
		db.execSQL("drop table if exists " + accountModelTable + " ");
		db.execSQL("drop table if exists " + clockTable + " ");
		db.execSQL("drop table if exists " + musicTable + " ");
		db.execSQL("drop table if exists " + jinglingClockTable + " ");
		db.execSQL("drop table if exists " + accountTable + " ");
		db.execSQL("drop table if exists " + accountClassTable + " ");
		db.execSQL("drop table if exists " + accountTypeTable + " ");
		db.execSQL("drop table if exists " + blogTable + " ");
		db.execSQL("drop table if exists " + cityTable + " ");
		db.execSQL("drop table if exists " + jokeTable + " ");
		db.execSQL("drop table if exists " + recordTable + " ");
	}

}
