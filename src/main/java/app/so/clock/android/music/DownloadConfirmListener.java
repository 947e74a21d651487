/*
 * Confirm-button handler for a download dialog: it turns away a selected Account whose sortOrder
 * is 1 with a notice, and otherwise queues it on the page loader, toasts that the download began
 * and shows the progress bar.
 */
package app.so.clock.android.music;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import app.so.clock.android.model.Account;

final class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener {

	final DownListActivity activity;

	DownloadConfirmListener(DownListActivity a) {
		activity = a;
	}

	// 确定按钮的实现事件
	public final void onClick(DialogInterface dialoginterface, int i) {
		// A null selection makes the click do nothing.
		Account item = activity.selectedItem;
		
		//判断是否下载过,如果下载过,则不再下载
		if (null != item) {			
			if (item.sortOrder == 1) {
				
				Toast.makeText(
						activity,
						(new StringBuilder(String.valueOf(item.name)))
								.append(" 已经下载过了").toString(),
						Toast.LENGTH_LONG).show();

			} else {
				activity.pageLoader.enqueue(item);
				Toast.makeText(activity,
						"下载歌曲 [" + item.name + "] 已经开始,请等待",
						Toast.LENGTH_LONG).show();
				
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		}
	}
}
