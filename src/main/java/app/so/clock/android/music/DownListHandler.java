/*
 * Main-thread handler driving the list screen's loading: code 1 starts a one-second tick, code 0
 * counts ticks and gives up after ten, code 2 stops the ticks and loads results, and codes 3 to 5
 * end a download.
 */
package app.so.clock.android.music;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.util.common.DialogUtils;

final class DownListHandler extends Handler {

	final DownListActivity activity;

	DownListHandler(DownListActivity a) {
		activity = a;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {

		// 加载超时检查
		case 0:
			activity.progress++;

			// Starting from 0, progress passes 10 on the eleventh tick, about eleven seconds after
			// code 1; loading is set so a later null result shows no second alert.
			if (activity.progress > 10) {
				activity.loading = true;
				DialogUtils.showAlert(activity, activity.getResources()
						.getString(R.string.app_name), "加载数据失败", null);
			} else {
				activity.handler.sendEmptyMessageDelayed(0, 1000L);
			}
			break;
			
		// 开始加载计时
		case 1:
			activity.handler.sendEmptyMessageDelayed(0, 1000L);
			break;

		// 显示默认数据
		case 2:
			activity.progress = 0;
			// Cancels the pending tick so the timeout alert cannot fire after data has arrived.
			activity.handler.removeMessages(0);

			if (null != message.obj) {							
				SongResult result = (SongResult) message.obj;
				activity.loadList(result);
			} else {				
				if (!activity.loading) {
					DialogUtils.showAlert(activity, activity.getResources()
							.getString(R.string.app_name), "加载数据失败", null);
				}
			}
			break;

		// 下载完成提示错误
		case 3:
			if(null != message.obj){
				Toast.makeText(activity, (String)message.obj, Toast.LENGTH_LONG).show();
			}	
				
			activity.progressBar.setVisibility(View.GONE);
			break;

		// 下载完成
		case 4:
			Object obj = message.obj;
			activity.progressBar.setVisibility(View.GONE);
		// Code 4 falls through here, so both codes reselect all items.
		case 5:
			activity.selectAllItems();
			break;

		default:
			break;
		}
	}
}
