/*
 * Adapter for the record list that binds each Account to a row with play and delete icons and
 * forwards taps through a DownloadCallback. It tracks the cover now showing the stop icon in
 * playingView so PlayClickListener can reset it, and its static currentView is shared by every
 * instance.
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
import app.so.clock.android.model.Account;

import java.util.ArrayList;

/**
 * 音乐列表条目
 */
public final class RecordAdapter extends BaseAdapter {

	private Context context;
	ArrayList items;
	DownloadCallback listener = null;
	/**
	 * Static, so one value is shared by all instances and outlives any single adapter.
	 */
	public static View currentView = null;
	ImageView playingView = null;
	
	public RecordAdapter(Context parent, ArrayList list, DownloadCallback l) {		
		context = parent;
		items = list;
		listener = l;
	}

	@Override
	public int getCount() {
		// Requires a non-null list, unlike the range-checked getItem.
		return items.size();
	}

	@Override
	public Object getItem(int i) {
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
		RecordHolder holder = null;
		
		if (v == null) {
			
			LayoutInflater infalter = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			v = infalter.inflate(R.layout.recorditem, null);
			
			holder = new RecordHolder();
			holder.title = (TextView) v.findViewById(R.id.lst_title);
			holder.description = (TextView) v.findViewById(R.id.lst_desp);
			holder.cover = (ImageView) v.findViewById(R.id.img_view);
			holder.deleteButton = (ImageView)v.findViewById(R.id.img_del);
			
			v.setTag(holder);
		} else {
			holder = (RecordHolder)convertView.getTag();
		}
				
		Account item = (Account) getItem(index);	
		
		if(item != null){
			holder.item = item;
			holder.playing = item.active;
			holder.title.setText(item.name);
			holder.description.setText(item.remark);
			// Binding an active row updates playingView, so after scrolling it points at the
			// recycled cover now showing that item.
			if(holder.playing){
				playingView = holder.cover;
				holder.cover.setImageResource(R.drawable.stop);
			}
			else
				holder.cover.setImageResource(R.drawable.play);
			
			// New listeners are attached on every bind so a reused row reports its current
			// position, not the one it was first inflated for.
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this, holder, index));		
			PlayClickListener clickListener = new PlayClickListener(this, holder, index);
			holder.cover.setOnClickListener(clickListener);		
			holder.description.setOnClickListener(clickListener);
			holder.title.setOnClickListener(clickListener);
		}
		
		return v;
	}

}
