/*
 * Check-icon click handler that toggles the row's MusicItem.selected between 1 and -1 and updates
 * the icon. It changes only the item in memory and informs no listener.
 */
package app.so.clock.android.clock.adapter;

import android.view.View;

import app.so.clock.android.R;
import app.so.util.music.MusicItem;

/** 选中按钮点击监听器 */
final class SoundCheckListener implements View.OnClickListener {
	private final int position;
	private final SoundViewHolder holder;
	final SoundSelectAdapter adapter;

    SoundCheckListener(final SoundSelectAdapter adapter, final int pos, final SoundViewHolder hd) {
		position = pos;
		holder = hd;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		final MusicItem obj = (MusicItem) adapter.getItem(position);
		if (obj == null) return;
		// Only 1 counts as selected, so both 0 and -1 become 1.
		if (obj.selected == 1) {
			obj.selected = -1;
			holder.checkIcon.setImageResource(R.drawable.scheckno);
		} else {
			obj.selected = 1;
			holder.checkIcon.setImageResource(R.drawable.schecked);
		}
	}
}
