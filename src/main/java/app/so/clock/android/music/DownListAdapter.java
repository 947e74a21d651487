/*
 * List adapter that shows each Account as a two-line row of name and remark, reusing inflated rows
 * through a holder kept in the view tag.
 */
package app.so.clock.android.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Account;

import java.util.ArrayList;

public final class DownListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so changes the owner makes to this list show after notifyDataSetChanged.
	 */
	ArrayList items;

	public DownListAdapter(Context parent, ArrayList list) {
		
		context = parent;
		items =list;
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		View v = convertView;
		DownListHolder holder = null;
		
		// A null convertView means a fresh row must be inflated; otherwise the holder stored by
		// setTag on first inflation is reused.
		if (v == null) {
			
			LayoutInflater infalter = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = infalter.inflate(R.layout.downitem, null);
			holder = new DownListHolder();
			holder.title = (TextView) v.findViewById(R.id.lst_title);
			holder.description = (TextView) v.findViewById(R.id.lst_desp);
			v.setTag(holder);
		} else {
			holder = (DownListHolder)convertView.getTag();
		}
				
		Account item = (Account) getItem(index);

		// A null item leaves a reused row showing its previous text.
		if(item != null){
			holder.title.setText(item.name);
			holder.description.setText(item.remark);
		}
				
		return v;
	}

}
