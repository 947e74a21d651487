package app.so.clock.android.clock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import app.so.util.music.MusicItem;

/** 列表项的视图持有者。 */
final class SoundViewHolder {
    SoundViewHolder(){}
    ImageView checkIcon, playIcon;
    TextView titleText, descText;
    /**
     * Copied from the item on bind, set to its opposite on click, then written back to song.
     */
    boolean playing = false;
    MusicItem song = null;
}
