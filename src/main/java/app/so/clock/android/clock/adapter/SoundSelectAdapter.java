/*
 * List adapter for choosing sounds, where each row shows a MusicItem's title and label, a
 * play/stop icon and a check icon. Taps on the title, the description or the play icon go to a
 * SoundPlayListener, and taps on the check icon go to a SoundCheckListener. Both listeners get the
 * row's position and holder. playingIcon is shared with SoundPlayListener, so starting one row can
 * reset the icon of the row that was playing before.
 */
package app.so.clock.android.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.util.music.MusicItem;

import java.util.ArrayList;

/** 列表显示适配器。 */
public final class SoundSelectAdapter extends BaseAdapter {
    private Context context;
    ArrayList items;
    /**
     * May be null, in which case taps on play change nothing.
     */
    MusicActionListener listener = null;
    /**
     * Icon of the row last bound or tapped as playing.
     */
    ImageView playingIcon = null;
    public SoundSelectAdapter(final Context context, final ArrayList items, final MusicActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }
    public final int getCount() {
        if (items != null) return items.size();
        return 0;
    }
    public final Object getItem(final int position) {
        if ((position >= 0) && (position < items.size())) return items.get(position);
        return null;
    }
    public final long getItemId(final int position) {
        return position;
    }
    public final View getView(final int position, final View view, final ViewGroup viewGroup) {
        // A new row is inflated on each call and the passed view is not reused, so each row gets
        // fresh listeners bound to its current position.
        View convertView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.soundselectitem, null);
        final SoundViewHolder holder = new SoundViewHolder();
        holder.titleText = ((TextView) convertView.findViewById(R.id.lst_title));
        holder.descText = ((TextView) convertView.findViewById(R.id.lst_desp));
        holder.checkIcon = ((ImageView) convertView.findViewById(R.id.img_status));
        holder.playIcon = ((ImageView) convertView.findViewById(R.id.img_view));
        final MusicItem item = (MusicItem) getItem(position);
        // An out-of-range position returns the bare layout with no text, icons or listeners set.
        if (item == null) return convertView;
        holder.song = item;
        holder.playing = item.playing;
        if (holder.playing) {
            // Rebinding a playing row points playingIcon at the view now on screen.
            playingIcon = holder.playIcon;
            holder.playIcon.setImageResource(R.drawable.stop);
        } else {
            holder.playIcon.setImageResource(R.drawable.play);
        }
        holder.titleText.setText(item.title);
        holder.descText.setText(item.label);

        // Only selected 1 shows as checked; any other value, including 0, shows unchecked.
        if(item.selected == 1){
            holder.checkIcon.setImageResource(R.drawable.schecked);
        }else{
            holder.checkIcon.setImageResource(R.drawable.scheckno);
        }


        final SoundPlayListener pll = new SoundPlayListener(this, position, holder);
        holder.descText.setOnClickListener(pll);
        holder.titleText.setOnClickListener(pll);
        holder.playIcon.setOnClickListener(pll);
        holder.checkIcon.setOnClickListener(new SoundCheckListener(this, position, holder));
        return convertView;
    }
}
