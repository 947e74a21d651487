/*
 * Supplies list rows that show one Label each as a colour swatch: the row's title view takes the
 * label's kind value as its background colour. getView reuses a passed-in row when it carries a
 * ColorHolder tag, or else inflates color_item and stores a new holder as its tag, then binds the
 * item returned by getItem.
 */
package app.so.clock.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Label;

import java.util.ArrayList;

public final class ColorAdapter extends BaseAdapter {

	public static View cachedView = null;
	private Context context;
	ArrayList items;

	public ColorAdapter(Context mctx, ArrayList albums) {
		this.context = mctx;
		this.items = albums;
	}

	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	public final Object getItem(int index) {
		// Indices outside 0..size-1 give null instead of throwing, and getView relies on that null
		// to skip binding.
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public final long getItemId(int index) {
		return index;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {

		ColorHolder holder;
		
		// An untagged view cannot supply a holder, so it is treated like no view and a fresh row
		// is inflated.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ColorHolder) convertView.getTag();
		} else {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.color_item, null);
			holder = new ColorHolder();
			holder.title = (TextView) convertView.findViewById(R.id.txt_title);
			convertView.setTag(holder);
		}
		
		final Object o = getItem(index);
		if (o != null) {
			final Label tmpObj = (Label) o;
			
			holder.title.setBackgroundColor(tmpObj.kind);
		}
		return convertView;
	}
}
