/*
 * Holds the four views of one clockitem row. EventListAdapter.getView fills it, and the row
 * listeners read it.
 */
package app.so.clock.android.clock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class EventViewHolder {

  ImageView statusIcon;
  TextView titleText;
  TextView descText;
  ImageView deleteIcon;

  private EventViewHolder()
  {
  }

  EventViewHolder(byte byte0)
  {
    this();
  }
}
