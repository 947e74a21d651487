/*
 * Reports a tap on a row's title or description as action 2 to the adapter's EventActionListener.
 * Nothing is reported for a null item or a missing listener.
 */
package app.so.clock.android.clock.adapter;

import android.view.View;

import app.so.clock.android.model.ClockEntity;

final class EventRowClickListener implements android.view.View.OnClickListener{

  public final void onClick(View view)
  {
    ClockEntity pbitem = (ClockEntity)adapter.getItem(position);
    if(pbitem != null && adapter.listener != null)
      adapter.listener.onItemAction(2, position, pbitem);
  }

  EventRowClickListener(EventListAdapter eventlistadapter, int i)
  {
    super();
    adapter = eventlistadapter;
    position = i;
  }

  final EventListAdapter adapter;
  private final int position;
}
