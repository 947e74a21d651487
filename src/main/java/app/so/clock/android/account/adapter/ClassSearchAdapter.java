/*
 * Lists account categories for browsing by category. Rows are built like AccountTypeAdapter2's,
 * but the add button is hidden, and a tap on a sub-category goes to ClassSearchItemClickListener,
 * which opens a list screen. Expansion state lives in each Note's sortOrder, with 1 meaning open.
 * The row's icon, title and layout share one ItemToggleListener bound to the row position.
 */
package app.so.clock.android.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Note;
import app.so.util.common.ViewSizeUtils;

import java.util.ArrayList;

/** Adapter for searching by account category; the add button is hidden. */
public final class ClassSearchAdapter extends BaseAdapter {
    Context context;
	ArrayList items;
	/**
	 * When false, nested rows get no click listener and the nested adapter's visible flag is
	 * cleared.
	 */
	public boolean itemClickEnabled = true;

	public ClassSearchAdapter(Context c,ArrayList items) {
		this.context = c;
		this.items = items;
	}

	public final int getCount() {
		return items!=null?items.size():0;
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		row = inflater.inflate(R.layout.accounttypeitem, null);

		ExpandableHolder holder = new ExpandableHolder((byte) 0);
		holder.imageView = (ImageView) row.findViewById(R.id.img_icon);
		holder.titleView = (TextView) row.findViewById(R.id.txt_title);
		holder.listView = (ListView) row.findViewById(R.id.lv_list);
		holder.button = (Button) row.findViewById(R.id.btn_add);
		holder.layoutView = (LinearLayout) row.findViewById(R.id.lv_layout);
		Note type = (Note) getItem(position);
		// Hidden before the null check, so a row with a null item also shows no add button.
		holder.button.setVisibility(View.GONE);
		if (type != null) {
			holder.titleView.setText(type.title);
			if (type.entries.size() > 0) {
				AccountTypeExAdapter adapter = new AccountTypeExAdapter(context, type.entries);
				holder.listView.setAdapter(adapter);
				// Called after setAdapter so the measured height counts the entries just attached.
				ViewSizeUtils.fitListHeight(holder.listView);
				adapter.visible = itemClickEnabled;
				if (itemClickEnabled) {
					holder.listView.setOnItemClickListener(new ClassSearchItemClickListener(this));
				}
			} else {
			    // Categories without entries are closed on every pass, so any open flag set on
			    // them is undone at the next redraw.
			    type.sortOrder = 0;
			}
			if (type.sortOrder == 1) {
				holder.imageView.setImageResource(R.drawable.open);
				holder.listView.setVisibility(ListView.VISIBLE);
			} else {
				holder.imageView.setImageResource(R.drawable.close);
				holder.listView.setVisibility(ListView.GONE);
			}
			ItemToggleListener toggleListener = new ItemToggleListener(this,position);
			holder.imageView.setOnClickListener(toggleListener);
			holder.titleView.setOnClickListener(toggleListener);
			holder.layoutView.setOnClickListener(toggleListener);

		}
		return row;
	}

}
