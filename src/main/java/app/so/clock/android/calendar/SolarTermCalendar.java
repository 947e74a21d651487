/*
 * Computes the day of month on which each of the 24 solar terms falls in a given Gregorian year.
 * It uses a per-term constant C in floor(Y × 0.2422 + C) − floor(Y / 4), where Y is the year's
 * last two digits. It then moves single listed years by one day using two exception maps.
 * getTermTable runs computeTermDay for every term in calendar order, from early February through
 * January, and returns {month, day} pairs. It builds those pairs by formatting a "month:day"
 * string and parsing it back. All state is static and filled once by the static initializer.
 */
package app.so.clock.android.calendar;

import java.util.HashMap;
import java.util.Map;

public final class SolarTermCalendar {

	// Years in which a term falls one day later than the formula gives
	private static final Map yearsByTerm = new HashMap();
	// Years in which a term falls one day earlier than the formula gives
	private static final Map overrideYearsByTerm = new HashMap();
	// Per-term constants: row 0 for 1901-2000, row 1 for the other years
	private static final double[][] termOffsets = { { 4.6295, 19.4599, 6.3826,
			21.4155, 5.59, 20.888, 6.318, 21.86, 6.5, 22.2, 7.928, 23.65, 8.35,
			23.95, 8.44, 23.822, 9.098, 24.218, 8.218, 23.08, 7.9, 22.6, 6.11,
			20.84 },
		{ 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52, 21.04, 5.678, 21.37,
			7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438,
			22.36, 7.18, 21.94, 5.4055, 20.12 } };
	static {
		// Both maps are keyed by SolarTerm.name(), which computeTermDay matches against the
		// upper-cased argument. A term may appear in both maps with different years, as XIAOHAN
		// does.
		overrideYearsByTerm.put(SolarTerm.YUSHUI.name(), new Integer[] { 2026 });
		yearsByTerm.put(SolarTerm.CHUNFEN.name(), new Integer[] { 2084 });
		yearsByTerm.put(SolarTerm.XIAOMAN.name(), new Integer[] { 2008 });
		yearsByTerm.put(SolarTerm.MANGZHONG.name(), new Integer[] { 1902 });
		yearsByTerm.put(SolarTerm.XIAZHI.name(), new Integer[] { 1928 });
		yearsByTerm.put(SolarTerm.XIAOSHU.name(), new Integer[] { 1925, 2016 });
		yearsByTerm.put(SolarTerm.DASHU.name(), new Integer[] { 1922 });
		yearsByTerm.put(SolarTerm.LIQIU.name(), new Integer[] { 2002 });
		yearsByTerm.put(SolarTerm.BAILU.name(), new Integer[] { 1927 });
		yearsByTerm.put(SolarTerm.QIUFEN.name(), new Integer[] { 1942 });
		yearsByTerm.put(SolarTerm.SHUANGJIANG.name(), new Integer[] { 2089 });
		yearsByTerm.put(SolarTerm.LIDONG.name(), new Integer[] { 2089 });
		yearsByTerm.put(SolarTerm.XIAOXUE.name(), new Integer[] { 1978 });
		yearsByTerm.put(SolarTerm.DAXUE.name(), new Integer[] { 1954 });
		overrideYearsByTerm.put(SolarTerm.DONGZHI.name(), new Integer[] { 1918,
				2021 });
		yearsByTerm.put(SolarTerm.XIAOHAN.name(), new Integer[] { 1982 });
		overrideYearsByTerm.put(SolarTerm.XIAOHAN.name(),
				new Integer[] { 2019 });
		yearsByTerm.put(SolarTerm.DAHAN.name(), new Integer[] { 2082 });
	}

	/**
	 * SolarTerm.valueOf throws IllegalArgumentException when the trimmed, upper-cased name is not
	 * a constant of the enum.
	 */
	private static int computeTermDay(int year, String term) {
		term = term.trim().toUpperCase();
		int index = SolarTerm.valueOf(term).ordinal();
		// Years before 1901 also fall into row 1.
		int centuryIndex = year >= 1901 && year <= 2000 ? 0 : 1;
		double offset = termOffsets[centuryIndex][index];
		int yearOffset = year % 100;
		// In leap years the January/February terms use the previous year's offset
		if (((year % 4 == 0 && yearOffset != 0) || year % 400 == 0)
				&& (index == SolarTerm.XIAOHAN.ordinal()
						|| index == SolarTerm.DAHAN.ordinal()
						|| index == SolarTerm.LICHUN.ordinal() || index == SolarTerm.YUSHUI
							.ordinal()))
			yearOffset--;
		// Example with row 1, column 0 (C = 3.87) and year 2026: Y = 26, and 26 × 0.2422 + 3.87 =
		// 10.1672 truncates to 10. Subtracting 26 / 4 = 6 gives day 4. For 2000, a leap year, a
		// January/February term gets Y = −1, so the cast truncates C − 0.2422, and −1 / 4 is 0 in
		// integer division.
		int computedDay = (int) (yearOffset * 0.2422D + offset) - yearOffset
				/ 4;
		// Each map adds at most one day, because matchYearException returns on its first matching
		// year. A year listed in both maps for the same term would net to zero.
		int shiftDown = matchYearException(overrideYearsByTerm, year, term, -1);
		int shiftUp = matchYearException(yearsByTerm, year, term, 1);
		return computedDay + shiftDown + shiftUp;
	}

	/**
	 * Returns increment when year is in the array stored under term, and 0 when the term has no
	 * entry or the year is not listed.
	 */
	private static int matchYearException(Map map, int year, String term,
			int increment) {
		Integer[] years = (Integer[]) map.get(term);
		if (years != null) {
			for (Integer each : years) {
				if (each.intValue() == year)
					return increment;
			}
		}
		return 0;
	}

	/**
	 * Rows 0 to 21 run from February to December, and rows 22 and 23 hold the two January terms of
	 * the same year argument, so January comes last rather than first.
	 */
	public static int[][] getTermTable(int year) {
		StringBuffer buf = new StringBuffer();
		buf.append("2:").append(computeTermDay(year, SolarTerm.LICHUN.name()))
				.append(",2:").append(computeTermDay(year, SolarTerm.YUSHUI.name()))
				.append(",3:").append(computeTermDay(year, SolarTerm.JINGZHE.name())).append(",3:")
				.append(computeTermDay(year, SolarTerm.CHUNFEN.name())).append(",4:")
				.append(computeTermDay(year, SolarTerm.QINGMING.name())).append(",4:")
				.append(computeTermDay(year, SolarTerm.GUYU.name())).append(",5:")
				.append(computeTermDay(year, SolarTerm.LIXIA.name())).append(",5:")
				.append(computeTermDay(year, SolarTerm.XIAOMAN.name())).append(",6:")
				.append(computeTermDay(year, SolarTerm.MANGZHONG.name())).append(",6:")
				.append(computeTermDay(year, SolarTerm.XIAZHI.name())).append(",7:")
				.append(computeTermDay(year, SolarTerm.XIAOSHU.name())).append(",7:")
				.append(computeTermDay(year, SolarTerm.DASHU.name())).append(",8:")
				.append(computeTermDay(year, SolarTerm.LIQIU.name())).append(",8:")
				.append(computeTermDay(year, SolarTerm.CHUSHU.name())).append(",9:")
				.append(computeTermDay(year, SolarTerm.BAILU.name())).append(",9:")
				.append(computeTermDay(year, SolarTerm.QIUFEN.name())).append(",10:")
				.append(computeTermDay(year, SolarTerm.HANLU.name())).append(",10:")
				.append(computeTermDay(year, SolarTerm.SHUANGJIANG.name())).append(",11:")
				.append(computeTermDay(year, SolarTerm.LIDONG.name())).append(",11:")
				.append(computeTermDay(year, SolarTerm.XIAOXUE.name())).append(",12:")
				.append(computeTermDay(year, SolarTerm.DAXUE.name())).append(",12:")
				.append(computeTermDay(year, SolarTerm.DONGZHI.name())).append(",1:")
				.append(computeTermDay(year, SolarTerm.XIAOHAN.name())).append(",1:")
				.append(computeTermDay(year, SolarTerm.DAHAN.name()));
		// Every token is built from ints, so parsing here yields 24 rows of {month, day}.
		return parseTermTable(buf.toString().split(","));
	}

	// Turns "month:day" tokens into {month, day} pairs
	private static int[][] parseTermTable(String[] tokens) {
		int[][] result = new int[tokens.length][];
		for (int i = 0; i < tokens.length; i++) {
			String[] parts = tokens[i].split(":");
			int[] values = new int[parts.length];
			for (int j = 0; j < parts.length; j++) {
				// A part that is not numeric throws NumberFormatException; a token without ':'
				// becomes a one-element row.
				values[j] = Integer.valueOf(parts[j].trim()).intValue();
			}
			result[i] = values;
		}

		return result;
	}
}
