/*
 * Binds a list of MusicItem objects to rows built from the musicitem layout. Each row shows a
 * title, a label, a play or stop icon taken from the item's playing flag, and a minutes:seconds
 * duration. Recycled rows reuse the ViewHolder stored in their tag instead of looking up child
 * views again.
 */
package app.so.clock.android.music;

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

public final class MusicAdapter extends BaseAdapter {

	public static View sharedView = null;
	private Context context;	
	ArrayList items;
	public MusicAdapter(Context context, ArrayList music_items) {
		this.context = context;
		this.items = music_items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		if (i < 0 || i >= items.size()) {
			return null;
		} else {
			return items.get(i);
		}
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// A recycled view without a tag is treated like a fresh one and inflated again, because
		// the holder cast below needs the tag.
		if (view != null && view.getTag() != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			LayoutInflater layoutinflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutinflater.inflate(R.layout.musicitem, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.img_view);
			holder.titleView = (TextView) view.findViewById(R.id.lst_title);
			holder.subtitleView = (TextView) view.findViewById(R.id.lst_desp);
			holder.timeView = (TextView) view.findViewById(R.id.lst_time);
			view.setTag(holder);
		}
		// The adapter only asks for positions below getCount, so getItem's null branch for
		// out-of-range indexes is not reached here.
		MusicItem music = (MusicItem)getItem(i);
		holder.titleView.setText(music.title);
		holder.subtitleView.setText(music.label);
		if(music.playing)
		holder.icon.setImageResource(R.drawable.stop);
		else
		holder.icon.setImageResource(R.drawable.play);
		// durationMs is divided by 1000 and split into minutes and seconds, so 125000 becomes 125
		// seconds and is shown as "02:05".
		int second = music.durationMs	/ 1000;		
		holder.timeView.setText(String.format("%02d:%02d", second/60,second%60));		
		return view;
	}
}
