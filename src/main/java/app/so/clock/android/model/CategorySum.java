package app.so.clock.android.model;

/**
 * One name and its summed total, as ItemDao's sum methods fill it.
 */
public final class CategorySum {
	public String name = "";
	public int total = 0;
}
