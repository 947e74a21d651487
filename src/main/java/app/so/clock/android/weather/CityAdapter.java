/*
 * Supplies grid rows for a list of city entries. Each row shows the entry's name and a checked
 * icon when its selected flag equals 1, otherwise an unchecked one. The list is held by reference,
 * so other classes in this package can swap it and then call notifyDataSetChanged.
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
import app.so.util.weather.CityInfo;

import java.util.ArrayList;

public final class CityAdapter extends BaseAdapter {
	private Context context;
	ImageView statusView = null;

	/**
	 * Package-visible so CitySelectHandler can point the adapter at a freshly fetched list; a null
	 * list makes getCount report zero.
	 */
	ArrayList cities;

	public CityAdapter(Context context, ArrayList cities) {
		this.context = context;
		this.cities = cities;
	}

	@Override
	public final int getCount() {
		return cities != null ? cities.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return position >= 0 && position < cities.size() ? cities.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup viewgroup) {
		// Every call inflates a new row and builds a new holder, ignoring convertView, so nothing
		// from earlier rows carries over.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.cityselectitem, null);
		CityViewHolder holder = new CityViewHolder();
		holder.title = (TextView) view.findViewById(R.id.lst_title);
		holder.statusIcon = (ImageView) view.findViewById(R.id.img_status);

		CityInfo cityInfo = (CityInfo) getItem(position);
		// An out-of-range position gives a null item, leaving the row with its layout defaults.
		if (cityInfo != null) {
			if (cityInfo.selected == 1) {

				holder.statusIcon.setImageResource(R.drawable.schecked);

			} else {
				holder.statusIcon.setImageResource(R.drawable.scheckno);
			}
			holder.title.setText(cityInfo.name);
		}
		
		return view;
	}
}
