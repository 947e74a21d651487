/*
 * Toggles a ClockEntity on or off when its status icon is tapped. A negative status means off, and
 * turning it on sets status 1. Every toggle is saved, the current entry is cleared, the next alarm
 * is scheduled, and the list is redrawn.
 */
package app.so.clock.android.clock.adapter;

import android.view.View;

import app.so.clock.android.R;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.model.ClockEntity;
import app.so.util.common.DateInfo;

final class EventItemOnClickListener  implements android.view.View.OnClickListener{

  public final void onClick(View view)
  {
    ClockEntity pbitem = (ClockEntity)adapter.getItem(position);
    if(pbitem != null)
    {
      // Only the off-to-on path adjusts dates. Turning an item off just stores -1.
      if(pbitem.status < 0)
      {
        pbitem.status = 1;
        holder.statusIcon.setImageResource(R.drawable.schecked);
        
        if(pbitem.type == 0 || pbitem.type == 3 || pbitem.type == 9)
        {
        	// A re-enabled reminder whose time has already passed is moved to the next day
        	DateInfo dicurrent = DateInfo.now();
        	int current = dicurrent.dateKey();
        	// target packs the date as year*10000 + 100*(month+1) + day. For example, year Y,
        	// month index 2, day 7 gives Y*10000 + 307.
        	int target = pbitem.year * 10000 + 100*(pbitem.month +1) +pbitem.day;
        	
        	if(target < current)
        	{
        		// 86,400,000 ms is one day. Only year, month and day are copied, so the alarm's
        		// hour and minute stay as they were.
        		DateInfo dinext = DateInfo.fromOffset(86400000);
        		pbitem.year = dinext.year;
        		pbitem.month = dinext.month;
        		pbitem.day = dinext.day;
        	}else if(target == current)
        	{
        		// Times compare as hhmm numbers. An alarm at 7:05 (705) seen at 7:30 (730) moves
        		// to tomorrow. An alarm set for the current minute stays today.
        		int m1 = 100*pbitem.hour + pbitem.minute;
        		int m2 = 100* dicurrent.hour + dicurrent.minute;
        		if(m1 < m2)
        		{
        			DateInfo dinext = DateInfo.fromOffset(86400000);
            		pbitem.year = dinext.year;
            		pbitem.month = dinext.month;
            		pbitem.day = dinext.day;
        		}
        	}
        	
        	
        	
        }
        
        
      } else
      {
        pbitem.status = -1;
        holder.statusIcon.setImageResource(R.drawable.scheckno);
      }
      // Type 12 entries also pass their status to ClockInfoManager.updateStatus with the condition
      // MActionID equal to this id.
      if(pbitem.type == 12){
    	  ClockInfoManager.updateStatus(DatabaseHelper.getDatabase(adapter.context),pbitem.status," MActionID="+pbitem.id);
      }
      // The entity is saved and the current entry cleared before scheduleNext runs.
      ClockInfoManager.update(pbitem, DatabaseHelper.getDatabase(adapter.context));
      ClockInfoManager.clearCurrent(DatabaseHelper.getDatabase(adapter.context));
      AlermReceiver.scheduleNext(adapter.context);
      
      // getView rebuilds every row, so the icon and text reflect the changed fields.
      adapter.notifyDataSetChanged();
      
    }
  }

  EventItemOnClickListener(EventListAdapter eventlistadapter, int i, EventViewHolder eventviewholder)
  {
    super();
    adapter = eventlistadapter;
    position = i;
    holder = eventviewholder;
  }

  final EventListAdapter adapter;
  private final int position;
  private final EventViewHolder holder;
}
