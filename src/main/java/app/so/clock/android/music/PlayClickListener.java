/*
 * Toggles play or stop for one record row: it flips the row's playing state, resets any previously
 * playing row's icon and clears every Account's active flag, then reports code 1 or 2 to the
 * adapter callback and sets this row's icon.
 */
package app.so.clock.android.music;

import android.view.View;

import app.so.clock.android.R;
import app.so.clock.android.model.Account;

final class PlayClickListener implements View.OnClickListener {

	final RecordAdapter adapter;
	private final RecordHolder holder;
	private final int position;

	PlayClickListener(RecordAdapter a, RecordHolder h, int p) {
		adapter = a;
		holder = h;
		position = p;
	}

	@Override
	public final void onClick(View view){
		RecordAdapter.currentView = holder.cover;
		holder.playing = !holder.playing;
		
		if (null != adapter.playingView) {
			adapter.playingView.setImageResource(R.drawable.play);
			// Clears every flag, including this row's, which is restored just below.
			for (int i = 0; i < adapter.getCount(); i++) {
				Object other = adapter.getItem(i);
				if (other instanceof Account) {
					((Account) other).active = false;
				}
			}
		}
		// Recorded even when stopping, so the next click on another row resets this icon.
		adapter.playingView = holder.cover;
		holder.item.active = holder.playing;
		if (holder.playing) {

			Account item = (Account) adapter.getItem(position);
			if (null != item && null != adapter.listener) {
				// 1: 播放
				adapter.listener.onDownloadResult(1, item);
			}

			holder.cover.setImageResource(R.drawable.stop);
		} else {

			Account item = (Account) adapter.getItem(position);
			if (null != item && null != adapter.listener) {
				// 2: 停止
				adapter.listener.onDownloadResult(2, item);
			}

			holder.cover.setImageResource(R.drawable.play);

		}
	}
}
