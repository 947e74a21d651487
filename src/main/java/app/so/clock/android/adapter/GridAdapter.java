/*
 * Feeds grid cells built from Label items: each cell shows the label's kind as an image resource
 * and its name as text, coloured from the theme that Preferences selects. getView recycles a
 * tagged cell or inflates grid_itemex and attaches a GridHolder. It then binds the item and
 * applies both theme colours again on every call.
 */
package app.so.clock.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Label;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ThemeColors;

import java.util.ArrayList;

public final class GridAdapter extends BaseAdapter {


	private Context context;
	ArrayList items;

	public GridAdapter(Context mctx, ArrayList albums) {
		this.context = mctx;
		this.items = albums;
	}

	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	public final Object getItem(int index) {
		// Returns null for any index outside 0..size-1.
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public final long getItemId(int index) {
		return index;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {

		GridHolder holder;
		
		if (convertView != null && convertView.getTag() != null) {
			holder = (GridHolder) convertView.getTag();
		} else {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.grid_itemex, null);
			holder = new GridHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.background = (LinearLayout) convertView.findViewById(R.id.item_bg);
			convertView.setTag(holder);
		}
		
		// Binding needs an index in range, because the cast item is used without a null check.
		final Label tmpObj = (Label) this.getItem(index);
		holder.image.setImageResource(tmpObj.kind);
		holder.title.setText(tmpObj.name);
		
		// Colours are looked up on each bind from the current colour type, so cells drawn after a
		// preference change pick it up without a new adapter.
		holder.title.setTextColor(ThemeColors.getThemeColor(context, Preferences.getColorType(context), 11));
		holder.background.setBackgroundColor(ThemeColors.getThemeColor(context, Preferences.getColorType(context), 12));
		
		return convertView;
	}
}
