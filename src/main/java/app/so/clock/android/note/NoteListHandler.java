/*
 * Applies NoteListActivity's fetch outcomes on the UI thread. Code 0 shows progress; 1 and 2
 * dismiss it and alert that the server failed or sent no messages; 3 dismisses it, ends the list's
 * loading state and appends the activity's results to items. Any other code, such as 4, does
 * nothing.
 */
package app.so.clock.android.note;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.so.clock.android.R;
import app.so.util.common.DialogUtils;

final class NoteListHandler extends Handler {

	NoteListHandler(NoteListActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;

		case 0:
			activity.showProgress();
			break;

		case 1:
			activity.dismissProgress();
			DialogUtils.showAlert(activity, activity.getResources().getString(
					R.string.app_name), "访问服务器异常,没有获取到消息数据", null);
			break;

		case 2:
			activity.dismissProgress();
			DialogUtils.showAlert(activity, activity.getResources().getString(
					R.string.app_name), "没有获取到消息数据", null);
			break;

		case 3:
			activity.dismissProgress();
			activity.listView.onLoadComplete();
			if (activity.results != null && activity.results.size() > 0) {
				Log.i("TabSecondActivity", (new StringBuilder())
						.append("load:listsize:").append(
								activity.results.size()).toString());
				// Each page is appended below the rows already shown; the activity clears items
				// before a new search.
				activity.items.addAll(activity.results);
				activity.adapter.notifyDataSetChanged();
			}
			Log.i("TabSecondActivity", (new StringBuilder()).append("load:size:")
					.append(activity.items.size()).toString());
			break;
		}
	}

	final NoteListActivity activity;
}
