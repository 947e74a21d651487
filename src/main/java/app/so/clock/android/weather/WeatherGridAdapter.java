/*
 * Supplies weather grid cells from a list of labels. Each cell shows the label's name and value,
 * and shows the kind as an image resource when it is positive. Recycled cells keep their holder in
 * the view tag, so the child views are looked up only once.
 */
package app.so.clock.android.weather;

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

public final class WeatherGridAdapter extends BaseAdapter {
	private Context context;

	ArrayList items;

	public WeatherGridAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		// The list must be non-null; unlike CityAdapter, there is no null check.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewgroup) {
		View view;
		
		WeatherItemHolder holder;
		// A new cell is inflated only when there is no recycled view; the holder is stored as its
		// tag for later reuse.
		if (convertView == null) {			
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_weatheritem, null);
			holder = new WeatherItemHolder();
			holder.icon = (ImageView) view.findViewById(R.id.item_img);
			holder.titleView = (TextView) view.findViewById(R.id.txt_title);
			holder.infoView = (TextView) view.findViewById(R.id.txt_info);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (WeatherItemHolder) view.getTag();
		}

		Label label = (Label) getItem(position);
		// When kind is zero or negative, the icon is left as is, so a recycled cell keeps its
		// earlier image.
		if (label.kind > 0) {
			holder.icon.setImageResource(label.kind);
		}
		
		holder.infoView.setText(label.value);
		holder.titleView.setText(label.name);
		return view;
	}
}
