/*
 * List adapter that shows Setting items in the same clockitem row layout. getView inflates a new
 * row every call. The title joins clazz, type plus one and modelId with dashes, the description is
 * name, and the check icon follows the sign of flag. Taps go to AlarmToggleListener,
 * AlarmDeleteListener and AlarmActionListener, each built with this adapter and the row position.
 * JingLingListDeleteListener resets the static pendingDeleteView.
 */
package app.so.clock.android.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Setting;
import app.so.util.common.NumberUtils;

import java.util.ArrayList;

public final class NoteListAdapter extends BaseAdapter{

	/**
	 * Static, so one value is shared by every NoteListAdapter. It is separate from
	 * EventListAdapter's field of the same name.
	 */
	public static View pendingDeleteView = null;
	
	  public NoteListAdapter(Context context, ArrayList arrayList, NoteActionListener noteactionlistener)
	  {
	    this.context = context;
	    items = arrayList;
	    listener = noteactionlistener;
	  }

	  /**
	   * A null list counts as empty.
	   */
	  public final int getCount()
	  {
	    int i;
	    if(items != null)
	      i = items.size();
	    else
	      i = 0;
	    return i;
	  }

	  /**
	   * Positions outside the list give null.
	   */
	  public final Object getItem(int i)
	  {
		    Object obj;
		    if(i >= 0 && i < items.size())
		      obj = items.get(i);
		    else
		      obj = null;
		    return obj;
	  }

	  /**
	   * The id is the position.
	   */
	  public final long getItemId(int i)
	  {
	    return (long)i;
	  }

	  public final View getView(int position, View view, ViewGroup viewgroup)
	  {
	      LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");

	      
	      // Any convertView passed in is replaced, and the holder is not kept on the view.
	      view = layoutinflater.inflate(R.layout.clockitem, null);

	      AlarmViewHolder viewholder = new AlarmViewHolder();
	      viewholder.checkIcon = (ImageView)view.findViewById(R.id.img_status);
	      viewholder.titleText = (TextView)view.findViewById(R.id.lst_title);
	      viewholder.descText = (TextView)view.findViewById(R.id.lst_desp);
	      viewholder.deleteIcon = (ImageView)view.findViewById(R.id.img_del);

	      // position must be in range, because a null item is not handled below.
	      Setting item = (Setting)getItem(position);

	      // type is shown plus one, matching the zero-based second wheel in the JingLingEdit
	      // listeners. For example, clazz 2014, type 0 and modelId 5 yield 2014, then twoDigits of
	      // 1 and of 5.
	      viewholder.titleText.setText((new StringBuilder(String.valueOf(item.clazz))).append("-").append(NumberUtils.twoDigits(item.type + 1)).append("-").append(NumberUtils.twoDigits(item.modelId)).toString());
	      viewholder.descText.setText(item.name);
	      // A negative flag shows as unchecked.
	      if(item.flag < 0)
	          viewholder.checkIcon.setImageResource(R.drawable.scheckno);
	      else
	    	  viewholder.checkIcon.setImageResource(R.drawable.schecked);
	      // The listeners capture position, so rows must be redrawn after the list changes.
	      viewholder.checkIcon.setOnClickListener(new AlarmToggleListener(this, position, viewholder));
	      viewholder.deleteIcon.setOnClickListener(new AlarmDeleteListener(this, viewholder, position));
	      AlarmActionListener alarmrowclicklistener = new AlarmActionListener(this, position);
	      viewholder.titleText.setOnClickListener(alarmrowclicklistener);
	      viewholder.descText.setOnClickListener(alarmrowclicklistener);
	      return view;
	  }

	  /**
	   * Package-private so that listeners in this package can reach the context, the items and the
	   * callback.
	   */
	  Context context;
	  ArrayList items;
	  NoteActionListener listener;
}
