package app.so.clock.android.model;

import java.util.ArrayList;

/**
 * NoteDao fills id, type, title, remark and status, but not sortOrder or entries.
 */
public final class Note {
	// ID
	public int id = 0;

	public int type = 0;

	public String title;
	public String remark;

	// 状态
	public int status = 0;
	public int sortOrder = 0;

	public ArrayList entries = new ArrayList();
}
