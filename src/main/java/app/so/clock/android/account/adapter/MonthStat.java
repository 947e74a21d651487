package app.so.clock.android.account.adapter;

/**
 * One month row of the monthly statistics: month is 1-based, money is in fen, and expanded and
 * hasItems are 0 or 1.
 */
public class MonthStat {
	public int year = 0;
	public int month = 0;
	public String title;
	public int income = 0;
	public int expense = 0;
	public int balance = 0;
	/**
	 * Int flags, not booleans, so compare with 1; zero means off.
	 */
	public int expanded = 0;
	public int hasItems = 0;
}
