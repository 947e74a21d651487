/*
 * Adapter for the music download list that binds MusicEntry rows; each row's cover shows a stored
 * thumbnail, starts an ImageLoadTask for an http icon path, or is hidden. Rows are reused through
 * a DownMusicHolder kept in the view tag.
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
import app.so.util.thread.ImageLoadTask;

import java.util.ArrayList;

/**
 * Adapter for MusicEntry rows, showing a thumbnail, an icon loaded from http, or no image.
 */
public final class DownMusicAdapter extends BaseAdapter {

	private Context context;
	ArrayList items;

	public DownMusicAdapter(Context parent, ArrayList list) {		
		context = parent;
		items =list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows rather than failing.
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int i) {
		// Out-of-range positions give null instead of throwing.
		if (i >= 0 && i < items.size())
			return items.get(i);
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		View v = convertView;
		DownMusicHolder holder = null;
		
		// A recycled view without a tag is treated like a new one and reinflated, since the holder
		// cast below needs a tag.
		if (v == null || v.getTag() == null) {
			
			LayoutInflater infalter = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			v = infalter.inflate(R.layout.downmusic_item, null);
			
			holder = new DownMusicHolder();
			holder.cover = (ImageView)v.findViewById(R.id.item_img);
			holder.title = (TextView)v.findViewById(R.id.title);
			holder.info = (TextView)v.findViewById(R.id.info);
			
			v.setTag(holder);
		} else {
			holder = (DownMusicHolder)convertView.getTag();
		}
				
		MusicEntry item = (MusicEntry) getItem(index);
		holder.cover.setVisibility(View.VISIBLE);
		
		if(item.thumbnail != null)
		{
			holder.cover.setImageDrawable(item.thumbnail);
		}
		else if(item.path != null && item.path.indexOf("http://")==0){
			
			ImageLoadTask task = new ImageLoadTask(context, holder.cover, item);
			task.execute(item.path);
		}
		else{
			// The view is hidden here; its visibility is reset above when this row is reused for an
			// item that has an image.
			holder.cover.setVisibility(View.GONE);
		}
		
		holder.title.setText(item.title);
		holder.info.setText(item.label);
			
		return v;
	}

}
