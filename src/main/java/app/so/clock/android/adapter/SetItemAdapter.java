/*
 * Shows Label items as setting rows with a title, an optional icon, optional info text and a
 * button. Three flags decide which parts appear. The constructor chosen sets their starting
 * values, and getView reads them on each bind after it reuses a tagged row or inflates setitem
 * with a SetItemHolder.
 */
package app.so.clock.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Label;

import java.util.ArrayList;

public final class SetItemAdapter extends BaseAdapter {

	public static View cachedView = null;
	private Context context;
	ArrayList items;
	/**
	 * These flags are public, so callers may change them after construction, and rows bound later
	 * follow the new values.
	 */
	public boolean showImage = true;
	public boolean showInfo = true;
	public boolean showButton = true;

	/**
	 * Two-argument form: title only, with all three flags ending false.
	 */
	public SetItemAdapter(Context mctx, ArrayList albums) {
		this.context = mctx;
		this.items = albums;
		
		this.showImage = false;
		this.showInfo = false;
		this.showButton = false;
	}
	
	/**
	 * The byte argument is never read and only selects this form, which hides the image and info
	 * but keeps the button flag true.
	 */
	public SetItemAdapter(Context mctx, ArrayList albums, byte Arg) {
		this.context = mctx;
		this.items = albums;
		
		this.showImage = false;
		this.showInfo = false;
	}
	
	/**
	 * The char argument is never read and only selects this form, so all three flags stay true.
	 */
	public SetItemAdapter(Context mctx, ArrayList albums, char Arg) {
		this.context = mctx;
		this.items = albums;
	}

	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	public final Object getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public final long getItemId(int index) {
		return index;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {

		SetItemHolder holder;
		
		if (convertView != null && convertView.getTag() != null) {
			holder = (SetItemHolder) convertView.getTag();
		} else {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.setitem, null);
			holder = new SetItemHolder();
			holder.title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.info = (TextView) convertView.findViewById(R.id.txt_info);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.button = (ImageView) convertView.findViewById(R.id.btn_set);
			
			convertView.setTag(holder);
		}
		
		final Object o = getItem(index);
		if (o != null) {
			final Label tmpObj = (Label) o;
			
			holder.title.setText(tmpObj.name);
			// A kind of zero or less shows no icon even when showImage is set; for example, kind 0
			// sets the icon to GONE.
			if (showImage && tmpObj.kind > 0) {
				holder.icon.setImageResource(tmpObj.kind);
				holder.icon.setVisibility(View.VISIBLE);
			} else
				holder.icon.setVisibility(View.GONE);
			// Button and info are set to GONE but never back to VISIBLE, so a recycled view keeps parts
			// hidden by an earlier bind.
			if (!showButton)
				holder.button.setVisibility(View.GONE);
			// With showInfo set, the info text is the label's value.
			if (showInfo)
				holder.info.setText(tmpObj.value);
			else
				holder.info.setVisibility(View.GONE);
		}
		return convertView;
	}
}
