package app.so.clock.android.model;

/**
 * Plain row holder for the clock table (see ClockInfoManager); Java defaults only. month is
 * zero-based, timeCount is minutes from midnight, status is -1 when off, weekDay has bit 0x01 for
 * Monday up to 0x40 for Sunday, clazz 1 marks a lunar date and interval is the snooze in minutes.
 */
public final class ClockEntity {
	public int id;
	public int flag;
	public int clazz;
	public int type;
	public int year;
	/**
	 * Zero-based like Calendar.MONTH, unlike Bill.month.
	 */
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int yearEx;
	public int monthEx;
	public int dayEx;
	public int hourEx;
	public int secondEx;
	/**
	 * Bit mask. For example, Monday plus Friday is 0x01 | 0x10 = 0x11.
	 */
	public int weekDay;
	public int status;
	/**
	 * Minutes from midnight, so 07:30 is 450.
	 */
	public int timeCount;
	public int interval;
	public int current;
	public int shock;
	public int musicIndex;
	public int musicId;
	public int musicPlayType;
	public int clockCount;
	public int clockTimeLong;
	// parent id of a shift child (type 13), lottery kind of a type-11 row
	public int actionId;

	// MCurrenClockCount: cycle length in days of a shift rota
	public int cycleDays;
	// MIsTiQian: work days of a work/rest rota
	public int workDays;
	// MTiQianTime: rest days of a work/rest rota
	public int restDays;
	// MMiniteEx: minutes of a countdown
	public int countdownMinutes;

	public String title;
	public String des;
	public String musicName;
	public String info;
}
