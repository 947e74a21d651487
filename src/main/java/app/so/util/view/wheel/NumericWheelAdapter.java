/*
 * Maps each wheel index to the number min + index and formats it. It also gives the wheel the item
 * count and the longest text length.
 */
package app.so.util.view.wheel;

/**
 * The numbers min..max as wheel items, each formatted with format (plain digits when null).
 */
public class NumericWheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int min, int max, String format) {
		this.minValue = min;
		this.maxValue = max;
		this.format = format;
	}

	public int getItemsCount() {
		// With max below min this is zero or negative, and getItem then returns null for every
		// index.
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) return null;
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	public int getMaximumLength() {
		if (getItemsCount() <= 0) return 0;
		// Only the two end items are measured; for 1..12 without a format this is max(1, 2) = 2.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
