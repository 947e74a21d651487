/*
 * Turns status codes posted from the login worker thread into UI work on the login screen. Code 0
 * shows progress, codes 1 to 3 hide it and alert, and code 4 hides it, saves the login and closes
 * the screen with result 1.
 */
package app.so.clock.android.user;

import android.os.Handler;
import android.os.Message;

import app.so.clock.android.R;
import app.so.clock.android.settings.Preferences;
import app.so.util.common.DialogUtils;

final class LoginHandler extends Handler 
{
	/**
	 * Used on the handler's thread to reach the progress UI and the phone and password fields.
	 */
	final UserLoginActivity activity;

	LoginHandler(UserLoginActivity activity) 
	{
		super();
		this.activity = activity;
	}

	// 0: request started, 1: no response, 2: unreadable response, 3: server error info, 4: success with user code
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 0:
			activity.showProgress();
			break;
		case 1:
			activity.dismissProgress();
			DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name), "访问服务器接口异常", null);
			break;
		case 2:
			activity.dismissProgress();
			DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name), "服务器接口返回数据异常", null);
			break;
		case 3:
			activity.dismissProgress();
			// Code 3 carries the server's info text; without one, the generic bad-data alert is
			// shown instead.
			if (msg.obj != null)
			{
				DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name), (String)msg.obj, null);
			}else
			{
				DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name), "服务器接口返回数据异常", null);
			}
			break;
		case 4:
			activity.dismissProgress();
			// A code 4 message without an object only hides progress, so the screen stays open
			// until the code 4 carrying the user code arrives.
			if (msg.obj != null)
			{
				final String user_code = (String)msg.obj;
				Preferences.markLoggedIn(activity);
				// The field text is stored as shown on screen, without the trimming applied to the
				// request values.
				Preferences.setUserNo(activity, activity.phoneField.getText().toString());
				Preferences.setUserPwd(activity, activity.passwordField.getText().toString());
				Preferences.setUserCode(activity, user_code);
				activity.setResult(1);
				activity.finish();
			}
			break;
		}
	}
}
