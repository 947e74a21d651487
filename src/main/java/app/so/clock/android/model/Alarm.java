package app.so.clock.android.model;

/**
 * Plain row holder for a notebook entry (Tables.blogTable): date is the shown date text (mTitle),
 * content the entry text (mInfo) and dateInt the day as yyyymmdd (mDay).
 */
public final class Alarm {
	public int id;
	public int flag;
	public String date;
	public String content;
	public String remark;
	public String label;
	public int classId;
	public int type;
	/**
	 * Packed as year * 10000 + month * 100 + day, so numeric order is date order.
	 */
	public int dateInt;
	public int time;
}
