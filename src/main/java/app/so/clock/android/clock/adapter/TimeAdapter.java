/*
 * List adapter that shows each ClockEntity as one row with its time, or with 休息 when the hour is
 * negative. getView inflates a fresh time_item row on every call and fills only its hour text.
 */
package app.so.clock.android.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.ClockEntity;
import app.so.util.common.NumberUtils;

import java.util.ArrayList;

public final class TimeAdapter extends BaseAdapter {
	private Context context;
	ArrayList items;
	public static View lastView = null;

	public TimeAdapter(final Context ct, final ArrayList obj) {
		context = ct;
		items = obj;
	}

	public final int getCount() {
		if(items != null) return items.size();
		return 0;
	}

	/**
	 * Any position outside 0 to size()-1 gives null.
	 */
	public final Object getItem(final int position) {
		if ((position >= 0) && (position < items.size()))
			return items.get(position);
		return null;
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, final View view, final ViewGroup viewGroup) {
		View convertView =((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.time_item, null);
		final TimeViewHolder holder = new TimeViewHolder();
		holder.hourText = ((TextView)convertView.findViewById(R.id.lst_hour));
		final ClockEntity item = (ClockEntity)getItem(position);
		// A negative hour marks a row without a time, so hour -1 shows 休息. Other hours show the
		// hour and the minute, each passed through NumberUtils.twoDigits and joined by a colon.
		if(item.hour >= 0)
		  holder.hourText.setText(new StringBuilder(String.valueOf(NumberUtils.twoDigits(item.hour))).append(":").append(NumberUtils.twoDigits(item.minute)).toString());
		else
		  holder.hourText.setText("休息");
		return convertView;
	}
}
