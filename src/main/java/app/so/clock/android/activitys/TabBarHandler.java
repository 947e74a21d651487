/*
 * Handles tab bar messages: code 1 asks the activity to show its advert, and code 2 reveals the
 * first tab button and broadcasts a tab-change action; other codes are ignored.
 */
package app.so.clock.android.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class TabBarHandler extends Handler{
	final TabBarActivity activity;
	TabBarHandler(TabBarActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
			    activity.showAdvert();
				break;
			case 2:
			    
			    activity.tab1Button.setVisibility(View.VISIBLE);
			    
			    // The broadcast goes out only after the button is visible, and the log line
			    // repeats the same action string for tracing.
			    Intent tabchange = new Intent(); 
			    tabchange.setAction("app.so.clock.android.activitys.TabActivity.pipaiopenChange"); 
			    activity.sendBroadcast(tabchange);
			    Log.i("tab", "sendBroadcast:app.so.clock.android.activitys.TabActivity.pipaiopenChange");
			    
				break;
		}
	}
}
