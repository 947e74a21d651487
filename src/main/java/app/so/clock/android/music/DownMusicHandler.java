/*
 * Main-thread handler for the music download screen: code 0 shows progress, and codes 1, 3 and 4
 * dismiss it before alerting a failure, loading page data or refreshing the adapter; code 2 and
 * any other code do nothing.
 */
package app.so.clock.android.music;

import android.os.Handler;
import android.os.Message;

import app.so.clock.android.R;
import app.so.util.common.DialogUtils;

final class DownMusicHandler extends Handler {
	
	final DownMusicActivity activity;

	DownMusicHandler(DownMusicActivity a) {
		activity = a;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {

		// begin progress
		case 0:
			activity.showProgress();
			break;
			
		// stop progress, show error
		case 1:
			activity.dismissProgress();			
				
			DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name), "获取数据失败" ,null);
			break;

		// 显示被选择的,供用户选择
		case 3:						
			activity.dismissProgress();
			activity.loadPageData();
			break;
			
		//显示数据
		case 4:
			activity.dismissProgress();
			activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
