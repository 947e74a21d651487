/*
 * List adapter that shows each Label as a row of its name and value. Rows are recycled: a new
 * layout is inflated only when no old view is passed in. Its views are cached in a
 * SecondTimeViewHolder stored as the view's tag.
 */
package app.so.clock.android.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Label;

import java.util.ArrayList;

public final class SecondTimeAdapter extends BaseAdapter {
	private Context context;
	ArrayList items;
	public static View lastView = null;

	public SecondTimeAdapter(final Context ct, final ArrayList obj) {
		context = ct;
		items = obj;
	}

	public final int getCount() {
		if (items != null) return items.size();
		return 0;
	}

	public final Object getItem(final int position) {
		// Returns null for any position outside the list, for example -1 or size().
		if ((position >= 0) && (position < items.size())) return items.get(position);
		return null;
	}

	public final long getItemId(final int position) {
		return position;
	}
	@Override
	public final View getView(final int position, final View view, final ViewGroup viewGroup) {
		View convertView = null;
		SecondTimeViewHolder holder = null;
		if (view == null) {
			convertView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.secondtimeitem, null);
			holder = new SecondTimeViewHolder();
			holder.titleText = ((TextView) convertView.findViewById(R.id.txt_title));
			holder.descText = ((TextView) convertView.findViewById(R.id.txt_des));
			convertView.setTag(holder);
		}
		else {
			convertView = view;
			// A recycled view already carries its holder in its tag, so the lookups by id are not
			// repeated.
			holder = (SecondTimeViewHolder) convertView.getTag();
		}
		final Label item = (Label) getItem(position);
		holder.titleText.setText(item.name);
		holder.descText.setText(item.value);
		return convertView;
	}
}
