package app.so.clock.android.calendar;

/**
 * Name and date tables of the month calendar: lunar month names and festivals, the solar terms
 * in SolarTermCalendar.getTermTable order (DAY_DATES is their fixed fallback outside 1902..2099)
 * and the Gregorian holidays, which override a term on the same date.
 */
public interface LunarTables {
	String[] MONTH_NAMES = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
			"九月", "十月", "冬月", "腊月" };

	/**
	 * Parallel to FESTIVAL_NAMES: each { lunar month, day } pair goes with the name at the same
	 * index.
	 */
	int[][] FESTIVAL_DATES = { { 1, 1 }, { 1, 15 }, { 5, 5 }, { 7, 7 }, { 7, 15 }, { 8, 15 },
			{ 9, 9 }, { 12, 8 } };
	String[] FESTIVAL_NAMES = { "春节", "元宵节", "端午节", "七夕", "中元节", "中秋节", "重阳节",
			"腊八节" };

	String[] DAY_NAMES = { "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种",
			"夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪",
			"大雪", "冬至", "小寒", "大寒" };
	/**
	 * { Gregorian month, day } pairs at the same index as DAY_NAMES; the last two fall in January.
	 */
	int[][] DAY_DATES = { { 2, 4 }, { 2, 19 }, { 3, 6 }, { 3, 21 }, { 4, 5 }, { 4, 20 },
			{ 5, 6 }, { 5, 21 }, { 6, 6 }, { 6, 21 }, { 7, 7 }, { 7, 23 }, { 8, 8 }, { 8, 23 },
			{ 9, 8 }, { 9, 23 }, { 10, 8 }, { 10, 23 }, { 11, 7 }, { 11, 22 }, { 12, 7 },
			{ 12, 22 }, { 1, 6 }, { 1, 20 } };

	/**
	 * Parallel to SPECIAL_DAY_NAMES; a new date needs a name at the same index.
	 */
	int[][] SPECIAL_DAY_DATES = { { 1, 1 }, { 2, 14 }, { 3, 7 }, { 3, 8 }, { 3, 12 }, { 4, 1 },
			{ 5, 1 }, { 5, 4 }, { 6, 1 }, { 8, 1 }, { 9, 10 }, { 10, 1 }, { 11, 11 }, { 12, 24 } };
	String[] SPECIAL_DAY_NAMES = { "元旦", "情人节", "女生节", "妇女节", "植树节", "愚人节", "劳动节",
			"青年节", "儿童节", "建军节", "教师节", "国庆节", "光棍节", "平安夜" };
}
