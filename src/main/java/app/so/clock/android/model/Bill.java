package app.so.clock.android.model;

/**
 * One bill row of the account table (ItemDao) or the template table (ClockDao), one field a
 * column. money is in fen, month is 1-based, flag is yyyymmdd and time is HHMM; type 0 is an
 * expense and 1 an income (the list adapters also use 2 for a summary row and 3 for a header).
 */
public class Bill {
	// ID
	public int id = 0;
	public int flag = 0;
	public int type = 0;

	public int bigClass = 0;
	public String bigClassName;
	public int clazz = 0;
	public String className;

	public int payUserId = 0;
	public String payUserName;

	public String title;
	public String info;
	public String remark;

	public int year = 0;
	public int month = 0;
	public int week = 0;
	public int day = 0;
	/**
	 * HHMM as a number, so 9:05 is 905.
	 */
	public int time = 0;
	/**
	 * Whole fen, so 12.50 yuan is 1250; no fractions are stored.
	 */
	public int money = 0;

	public int modelId = 0;
	public int payType = 0;
	public int clockId = 0;
	public int canBaoXiao = 0;

	// 状态
	public int status = 0;
}
