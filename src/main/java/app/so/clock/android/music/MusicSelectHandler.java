/*
 * Applies the service's play and stop notifications to MusicSelectActivity's item list, then
 * redraws the list through its adapter. Message 1 marks as playing only the item whose id and
 * mediaKind match playingId and playingClass. Message 2 clears every flag. Both skip an empty
 * list.
 */
package app.so.clock.android.music;

import android.os.Handler;
import android.os.Message;

import app.so.util.music.MusicItem;

final class MusicSelectHandler extends Handler {
	final MusicSelectActivity activity;
    MusicSelectHandler(MusicSelectActivity context) {
    	activity = context;
	}

	@Override
	public final void handleMessage(Message msg)
    {
      super.handleMessage(msg);
        switch (msg.what )
        {
          default:
        	  break;        		 
        case 1:        	
        	if(activity.items != null && activity.items.size() != 0){
	          for(int i =0;i<activity.items.size();i++)
	          {
	        	  MusicItem my = (MusicItem)activity.items.get(i);
	        	// Both fields must match, because ids repeat across sources. For example, ringtone
	        	// index 2 and recording id 2 are told apart only by mediaKind.
	        	if(my.id == activity.playingId && my.mediaKind ==activity.playingClass )
	        	{
	        		
	        		my.playing = true;
	        	}else{
	        		my.playing = false;
	        	}
	          }
	          activity.adapter.notifyDataSetChanged();
        	}
	    	break;
	   case 2:			
		if(activity.items != null && activity.items.size() != 0){
			for(int i =0;i<activity.items.size();i++)
	        {
	      	MusicItem my = (MusicItem)activity.items.get(i);
	        	my.playing = false;
	        }
			  activity.adapter.notifyDataSetChanged();
		}
		break;
      }
    }    
    
}
