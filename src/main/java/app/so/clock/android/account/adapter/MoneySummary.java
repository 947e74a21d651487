package app.so.clock.android.account.adapter;

/**
 * Expense, income and balance (income minus expense) of one period, all in fen.
 */
public class MoneySummary {
	public int income = 0;
	public int expense = 0;
	/**
	 * Not computed here; whoever sets income or expense must set this too.
	 */
	public int balance = 0;
}
