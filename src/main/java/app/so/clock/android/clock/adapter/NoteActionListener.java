/*
 * Callback that receives an int code together with a Setting.
 */
package app.so.clock.android.clock.adapter;

import app.so.clock.android.model.Setting;

public interface NoteActionListener {

	public abstract void onNoteAction(int i, Setting setting);
}
