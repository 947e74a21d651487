/*
 * Closes AdviceActivity's progress indicator and shows an alert, titled with the app name, saying
 * the feedback was submitted; the activity is also passed as the dialog's listener.
 */
package app.so.clock.android.activitys;

import android.os.Handler;
import android.os.Message;

import app.so.clock.android.R;
import app.so.util.common.DialogUtils;

final class AdviceHandler extends Handler {

		final  AdviceActivity activity;
		AdviceHandler(AdviceActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is not checked, so any message sent here shows the success alert.
			this.activity.dismissProgress();
			DialogUtils.showAlert(this.activity, this.activity.getResources()
					.getString(R.string.app_name), "意见提交成功,感谢你的参与",
					this.activity);
		}
	}
