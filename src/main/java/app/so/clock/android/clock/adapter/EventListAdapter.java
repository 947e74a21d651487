/*
 * List adapter that shows ClockEntity reminders in clockitem rows. getView inflates a new row on
 * every call and checks or unchecks the status icon by the sign of status. It builds the
 * description text according to type. Each row gets three listeners: EventItemOnClickListener on
 * the status icon, EventDeleteClickListener on the delete icon, and one EventRowClickListener
 * shared by the title and description. They reach the caller through the EventActionListener. The
 * static pendingDeleteView holds the last tapped delete icon for the dialog handlers that reset
 * it.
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
import app.so.clock.android.model.ClockEntity;
import app.so.util.common.DateInfo;
import app.so.util.common.NumberUtils;
import app.so.clock.android.calendar.LunarCalendar2;

import java.util.ArrayList;

public final class EventListAdapter  extends BaseAdapter{

  /**
   * Static, so one value is shared by every EventListAdapter instance. EventDeleteClickListener
   * writes it, and the list activities' dialog handlers read it.
   */
  public static View pendingDeleteView = null;
	
  /**
   * The list is held by reference, so callers that change it must call notifyDataSetChanged to
   * redraw.
   */
  public EventListAdapter(Context context, ArrayList arrayList, EventActionListener eventactionlistener)
  {
    this.context = context;
    items = arrayList;
    listener = eventactionlistener;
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
   * Positions outside 0 to size-1 give null instead of throwing.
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

  public final long getItemId(int i)
  {
    // The id is just the position, so it changes when rows move.
    return (long)i;
  }

    /**
     * The passed-in convertView is always replaced by a freshly inflated row. The holder is not
     * attached to the view.
     */
    public final View getView(int position, View view, ViewGroup viewgroup)
    {
    	
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
        byte monthOffset;
        view = layoutinflater.inflate(R.layout.clockitem, null);
        EventViewHolder viewholder = new EventViewHolder((byte)0);
        viewholder.statusIcon = (ImageView)view.findViewById(R.id.img_status);
        viewholder.titleText = (TextView)view.findViewById(R.id.lst_title);
        viewholder.descText = (TextView)view.findViewById(R.id.lst_desp);
        viewholder.deleteIcon = (ImageView)view.findViewById(R.id.img_del);
        // position must be in range, because a null item is not handled before status is read.
        ClockEntity pbitem = (ClockEntity)getItem(position);
        if(pbitem.status < 0)
            viewholder.statusIcon.setImageResource(R.drawable.scheckno);//没选中
        else
            viewholder.statusIcon.setImageResource(R.drawable.schecked);
        viewholder.titleText.setText(pbitem.title);
        // Stored months are zero-based, so 1 is added when printing. Month 0 prints as 1.
        monthOffset = 1;
        // Types 1, 2 and 11 skip to the final else and show only the description and alarm time.
        // Every other type picks a format below, and any type not listed falls through to full
        // date and time.
        if(pbitem.type != 1 && pbitem.type != 2 && pbitem.type != 11) {
        // Type 3: description, full date and the reminder time.
        if(pbitem.type == 3)
        {
            viewholder.descText.setText((new StringBuilder(String.valueOf(pbitem.des))).append(" ").append(pbitem.year).append("-").append(NumberUtils.twoDigits(monthOffset + pbitem.month)).append("-").append(NumberUtils.twoDigits(pbitem.day)).append(" 提醒: ").append(NumberUtils.twoDigits(pbitem.hour)).append(":").append(NumberUtils.twoDigits(pbitem.minute)).toString());
        } else
        if(pbitem.type == 4 || pbitem.type == 7)
        {
            // For yearly types 4 and 7, clazz 1 prints the month and day with LunarCalendar2's
            // names. Any other value prints a numeric month and day.
            if(pbitem.clazz == 1)
            {
                viewholder.descText.setText((new StringBuilder(String.valueOf(pbitem.des))).append("  阴历每年:").append(LunarCalendar2.monthName(monthOffset + pbitem.month)).append(LunarCalendar2.dayName(pbitem.day)).append(" 提醒: ").append(NumberUtils.twoDigits(pbitem.hour)).append(":").append(NumberUtils.twoDigits(pbitem.minute)).toString());
            } else
            {
                viewholder.descText.setText((new StringBuilder(String.valueOf(pbitem.des))).append(" 每年:").append(NumberUtils.twoDigits(monthOffset + pbitem.month)).append("月").append(NumberUtils.twoDigits(pbitem.day)).append(" 提醒: ").append(NumberUtils.twoDigits(pbitem.hour)).append(":").append(NumberUtils.twoDigits(pbitem.minute)).toString());
            }
        }
        else
        if(pbitem.type == 5)
        {
            // Type 5 repeats monthly on day; the text shows that day and the time.
            viewholder.descText.setText((new StringBuilder(String.valueOf(pbitem.des))).append(" 每月").append(NumberUtils.twoDigits(pbitem.day)).append("日    提醒: ").append(NumberUtils.twoDigits(pbitem.hour)).append(":").append(NumberUtils.twoDigits(pbitem.minute)).toString());
        }
        else
        if(pbitem.type == 14)
        {
            // Type 14 repeats daily, so only the time is shown.
            viewholder.descText.setText((new StringBuilder(String.valueOf(pbitem.des))).append(" 每日 提醒: ").append(NumberUtils.twoDigits(pbitem.hour)).append(":").append(NumberUtils.twoDigits(pbitem.minute)).toString());
        }
        
        else if(pbitem.type == 6)
        {
        	// Type 6 shows its start date, workDays worked and restDays off, and the ring time.
        	viewholder.descText.setText((new StringBuilder(String.valueOf(pbitem.des))).append(" 从").append(pbitem.year).append("-").append(NumberUtils.twoDigits(monthOffset + pbitem.month)).append("-").append(NumberUtils.twoDigits(pbitem.day)).append("起  上 ").append(NumberUtils.twoDigits(pbitem.workDays)).append("天,休息").append(NumberUtils.twoDigits(pbitem.restDays)).append("天，响铃: ").append(NumberUtils.twoDigits(pbitem.hour)).append(":").append(NumberUtils.twoDigits(pbitem.minute)).toString());
        }
        
        else if(pbitem.type == 12)
        {
        	// Type 12 shows its start date and cycleDays, with no time.
        	viewholder.descText.setText((new StringBuilder(String.valueOf(pbitem.des))).append(" 从").append(pbitem.year).append("-").append(NumberUtils.twoDigits(monthOffset + pbitem.month)).append("-").append(NumberUtils.twoDigits(pbitem.day)).append("起  每轮 ").append(NumberUtils.twoDigits(pbitem.cycleDays)).append("天  ").toString());
        }
        else if(pbitem.type == 9)
        {
        	DateInfo dateinfo = DateInfo.now();
        	
        	// Whole minutes left until the alarm; -1 when its day is already past
    		int count;
        	// Example: the alarm is day 10 at 14:30 and now is day 10 at 13:45. Then (14 + (0*24 -
        	// 13))*60 + 30 - 45 gives 45.
        	if(pbitem.day >= dateinfo.day)
        		count = (pbitem.hour + ((pbitem.day - dateinfo.day) * 24 - dateinfo.hour)) * 60 + pbitem.minute - dateinfo.minute;
        	else
        		count = -1;
        	// One minute is taken off because the seconds left in the current minute are shown
        	// separately. With 45 above and now at second 20, the text reads 44 minutes 40
        	// seconds.
        	count--;
    		int nextwillcount = 60 - dateinfo.second;
    		
    		
    		// Any negative count, including the past-day case that becomes -2, shows 0 minutes 0
    		// seconds.
    		if(count < 0)
    			viewholder.descText.setText((new StringBuilder(String.valueOf(pbitem.des))).append(" 响铃  ").append(pbitem.year).append("-").append(NumberUtils.twoDigits(monthOffset + pbitem.month)).append("-").append(NumberUtils.twoDigits(pbitem.day)).append(" ").append(NumberUtils.twoDigits(pbitem.hour)).append(":").append(NumberUtils.twoDigits(pbitem.minute)).append(" 倒计  0分0秒").toString());
    		else
    			viewholder.descText.setText((new StringBuilder(String.valueOf(pbitem.des))).append(" 响铃  ").append(pbitem.year).append("-").append(NumberUtils.twoDigits(monthOffset + pbitem.month)).append("-").append(NumberUtils.twoDigits(pbitem.day)).append(" ").append(NumberUtils.twoDigits(pbitem.hour)).append(":").append(NumberUtils.twoDigits(pbitem.minute)).append(" 倒计  ").append(count).append("分").append(NumberUtils.twoDigits(nextwillcount)).append("秒").toString());
        
        } else
        {
            // Fallback for every other type: description, full date and time.
            viewholder.descText.setText((new StringBuilder(String.valueOf(pbitem.des))).append(" ").append(pbitem.year).append("-").append(NumberUtils.twoDigits(monthOffset + pbitem.month)).append("-").append(NumberUtils.twoDigits(pbitem.day)).append(" ").append(NumberUtils.twoDigits(pbitem.hour)).append(":").append(NumberUtils.twoDigits(pbitem.minute)).toString());
        }
        } else
        {
            viewholder.descText.setText((new StringBuilder(String.valueOf(pbitem.des))).append(" 提醒: ").append(NumberUtils.twoDigits(pbitem.hour)).append(":").append(NumberUtils.twoDigits(pbitem.minute)).toString());
        }
        // Each listener captures this row's position, which stays correct only while the list is
        // unchanged or redrawn after a change.
        viewholder.statusIcon.setOnClickListener(new EventItemOnClickListener(this, position, viewholder));
        viewholder.deleteIcon.setOnClickListener(new EventDeleteClickListener(this, viewholder, position));
        EventRowClickListener eventrowclicklistener = new EventRowClickListener(this, position);
        viewholder.titleText.setOnClickListener(eventrowclicklistener);
        viewholder.descText.setOnClickListener(eventrowclicklistener);
        return view;    
    }


    /**
     * Package-private so that the row listeners in this package can use the context, the list and
     * the callback.
     */
    Context context;
    ArrayList items;
    EventActionListener listener;
}
