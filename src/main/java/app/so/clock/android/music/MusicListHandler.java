/*
 * Updates the playing flags of the static MusicListActivity.musicList when the activity's receiver
 * posts a message, then refreshes the activity's adapter. Message 1 marks only the item whose id
 * equals activity.playingId as playing. Message 2 clears every flag. All other message codes are
 * ignored.
 */
package app.so.clock.android.music;

import android.os.Handler;
import android.os.Message;

import app.so.util.music.MusicItem;

final class MusicListHandler extends Handler {
	final MusicListActivity activity;
    MusicListHandler(MusicListActivity context) {
    	activity = context;
	}

	@Override
	public final void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      switch (msg.what)
      {
        default:
          return;
        // The receiver sets playingId before it sends this message, so the id compared here is the
        // one carried by the play broadcast.
        case 1:
        	for(int i =0;i<MusicListActivity.musicList.size();i++)
            {
          	MusicItem my = (MusicItem) MusicListActivity.musicList.get(i);
          	if(my.id == activity.playingId)
          	{
          		my.playing = true;
          	}else{
          		my.playing = false;
          	}
            }
            activity.adapter.notifyDataSetChanged();
	    	break;
	   // The stopped id is not used, because a stop clears every row's flag.
	   case 2:
		for(int i =0;i<MusicListActivity.musicList.size();i++)
        {
      	MusicItem my = (MusicItem) MusicListActivity.musicList.get(i);
        	my.playing = false;
        }
			activity.adapter.notifyDataSetChanged();
		break;
      }
    }  
}
