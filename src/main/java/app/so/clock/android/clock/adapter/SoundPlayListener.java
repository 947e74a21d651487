package app.so.clock.android.clock.adapter;

import android.view.View;

import app.so.clock.android.R;
import app.so.util.music.MusicItem;

/** 播放按钮点击监听器 */
final class SoundPlayListener implements View.OnClickListener {
    private final int position;
    private final SoundViewHolder holder;
    final SoundSelectAdapter adapter;

    SoundPlayListener(final SoundSelectAdapter adapter, final int pos, final SoundViewHolder hd) {
        position = pos;
        holder = hd;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        final MusicItem obj = (MusicItem) adapter.getItem(position);
        if (obj == null) return;
        if (adapter.listener != null) {
            // Nothing changes without a listener, so the icon never shows a state that was not
            // reported.
            // Read from the item, which is cleared when another row starts playing.
            holder.playing = !holder.song.playing;
            // The previously playing row's icon and item are reset first; when it is this same
            // row, the lines below set them again.
            if (adapter.playingIcon != null) {
                adapter.playingIcon.setImageResource(R.drawable.play);
                for (Object other : adapter.items) ((MusicItem) other).playing = false;
            }
            adapter.playingIcon = holder.playIcon;
            // The new state is written back to the item so a later getView shows the right icon.
            holder.song.playing = holder.playing;
            if (holder.playing) {
                // Code 0 starts and code 2 stops playback for this item.
                adapter.listener.onMusicAction(0, obj);
                holder.playIcon.setImageResource(R.drawable.stop);
            } else {
                adapter.listener.onMusicAction(2, obj);
                holder.playIcon.setImageResource(R.drawable.play);
            }
        }
    }
}
