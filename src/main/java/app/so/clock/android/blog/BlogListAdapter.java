/*
 * Adapts the shared entries list to rows that show each entry's date and the first ten characters
 * of its content. Each row gets fresh listeners bound to its position. Taps on the title or
 * description report action 1, and taps on the delete icon report action 3, both through the
 * ItemActionListener passed in.
 */
package app.so.clock.android.blog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Alarm;

import java.util.ArrayList;

public final class BlogListAdapter extends BaseAdapter {

	ArrayList entries;
	/**
	 * Static so that the dialog listeners can restore the icon of the row whose delete was tapped
	 * last.
	 */
	public static ImageView deleteIcon = null;
	ItemActionListener itemListener = null;

	private Context context;

	public BlogListAdapter(Context context, ArrayList entries,
			ItemActionListener itemListener) {
		this.context = context;
		this.entries = entries;
		this.itemListener = itemListener;
	}

	@Override
	public final int getCount() {
		return entries != null ? entries.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return (position >= 0 && position < entries.size()) ? entries
				.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are list positions, not record ids.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the listeners built below always match the
		// current position.
		convertView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.blogitem, null);
		ViewHolder holder = new ViewHolder();
		holder.titleView = ((TextView) convertView
				.findViewById(R.id.lst_title));

		holder.descView = ((TextView) convertView.findViewById(R.id.lst_desp));
		holder.iconView = (ImageView) convertView.findViewById(R.id.img_del);
		holder.iconView.setOnClickListener(new DeleteClickListener(this,
				holder, position));

		ItemClickListener detailListener = new ItemClickListener(this, position);
		holder.descView.setOnClickListener(detailListener);
		holder.titleView.setOnClickListener(detailListener);

		Alarm entry = (Alarm) getItem(position);
		if (entry != null) {
			holder.titleView.setText(entry.date);
			// Content longer than ten characters shows its first ten plus an ellipsis; a
			// twelve-character note shows ten characters and then "...".
			if (entry.content.length() > 10)
				holder.descView.setText(entry.content.substring(0, 10) + "...");
			else
				holder.descView.setText(entry.content);
		}
		return convertView;
	}
}
