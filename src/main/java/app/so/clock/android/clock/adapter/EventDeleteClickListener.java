/*
 * Handles a tap on one row's delete icon. It switches the icon to delete1 and keeps it in the
 * static EventListAdapter.pendingDeleteView, where a dialog handler can reset it. It then reports
 * action 3 with the row position.
 */
package app.so.clock.android.clock.adapter;

import android.view.View;

import app.so.clock.android.R;
import app.so.clock.android.model.ClockEntity;

final class EventDeleteClickListener implements android.view.View.OnClickListener{

  public final void onClick(View view)
  {
    holder.deleteIcon.setImageResource(R.drawable.delete1);
    EventListAdapter.pendingDeleteView = holder.deleteIcon;
   
    ClockEntity pbitem = (ClockEntity)adapter.getItem(position);
    // The icon changes even when the item is null or no listener is set.
    if(pbitem != null && adapter.listener != null)
      adapter.listener.onItemAction(3, position, pbitem);
  }

  EventDeleteClickListener(EventListAdapter eventlistadapter, EventViewHolder eventviewholder, int i)
  {
    super();
    adapter = eventlistadapter;
    holder = eventviewholder;
    position = i;
  }

  final EventListAdapter adapter;
  private final EventViewHolder holder;
  private final int position;
}
