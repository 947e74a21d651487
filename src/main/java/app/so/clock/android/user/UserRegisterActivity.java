/*
 * Runs the registration screen: it validates the account and password, builds the same XML request
 * shape as login and posts it to the register URL on a new thread. Outcomes go through
 * RegisterHandler to the UI; on success the user code and token are stored and the screen returns
 * result 1, which the login screen uses to close itself. Cancel just finishes the screen.
 */
package app.so.clock.android.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ServerUrls;
import app.so.util.common.Crypto;
import app.so.util.common.DialogUtils;
import app.so.util.download.HttpFetcher;
import app.so.util.download.NetworkUtil;

public class UserRegisterActivity extends BaseActivity implements Runnable {

	String requestXml = "";
	
	EditText phoneField;
	EditText passwordField;
	
	/**
	 * Built during field initialisation, so the handler is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler handler = new RegisterHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_regist_activity);
		
		phoneField = (EditText)findViewById(R.id.edit_login_phone_num);
		passwordField = (EditText)findViewById(R.id.edit_login_password);
		
		if (NetworkUtil.isNetworkConnected(this) == false)
		{
			DialogUtils.showAlert(this, getResources().getString(R.string.app_name), "没有可用的网络,请开启GPRS或WIFI网络连接.",null);
		}
		
		final String user_cod = Preferences.getUserCode(UserRegisterActivity.this);
		
		// When a user code is already saved, a long toast (duration 1) warns that a new account on
		// this phone replaces the old one.
		if(user_cod!=null&&!user_cod.equals(""))
		{
			Toast.makeText(this,"同一手机，如果注册多账号，最新账号会覆盖以前的账号", 1).show();  
		}

	}
	
	public void btnClicked(View v)
	{
		if(v.getId() == R.id.btn_member_regist)
		{
			if (NetworkUtil.isNetworkConnected(this) == false)
			{
				DialogUtils.showAlert(this, getResources().getString(R.string.app_name), "没有可用的网络,请开启GPRS或WIFI网络连接.",null);
			}
			else
			{
				String no = phoneField.getText().toString();
				String pwd = passwordField.getText().toString();
								
				no = no.trim();
				pwd = pwd.trim();
				
				// Only the account has spaces removed; the password is only trimmed, so " ab cd e
				// " becomes "ab cd e", 7 characters, and passes the 6-character check.
				String uno = no.replace(" ", "");
				
				// The checks run as empty account, empty password, account under 5, password under
				// 6, and the first failure returns before any request is built.
				if(TextUtils.isEmpty(uno))
				{
					DialogUtils.showAlert(UserRegisterActivity.this, getResources().getString(R.string.app_name), "账号不能为空", null);
    				return;
    				
				}
				else if(TextUtils.isEmpty(pwd))
				{
					DialogUtils.showAlert(UserRegisterActivity.this, getResources().getString(R.string.app_name), "密码不能为空", null);
					return;
				}
				else if(uno.length()<5)
				{
					DialogUtils.showAlert(UserRegisterActivity.this, getResources().getString(R.string.app_name), "账号不能少于5位", null);
					return;
				}
				else if(pwd.length()<6)
				{
					DialogUtils.showAlert(UserRegisterActivity.this, getResources().getString(R.string.app_name), "密码不能少于6位", null);
					return;
				}
				
				final LoginRequest request = new LoginRequest();
				request.userNo = uno;
				request.password = pwd;
				
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
				if (tm != null)  
				{  
					// The device ID gets a "_c" suffix; without the telephony service, imei and
					// phone are left unset here.
					request.imei = tm.getDeviceId() + "_c";
					request.phone = tm.getLine1Number();
				}   
				
				RequestHelper helper = new RequestHelper();
				
				String no2 = "<UserNo>" + request.userNo + "</UserNo>";
				String pwd2 = "<Password>" + Crypto.encrypt(request.password.getBytes()) + "</Password>";
				String imei2 = "<Imei>" + request.imei + "</Imei>";
				String phone2 = "<UserPhone>" + request.phone + "</UserPhone>";
				String email2 = "<UserEmail>" + request.email + "</UserEmail>";
				
				requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Request>" + no2
						+ pwd2 + imei2 + phone2 +email2
						+ "</Request>";	
				
				// Unlike login, connectivity is not checked a second time before the thread
				// starts.
				new Thread(UserRegisterActivity.this).start();
			}
		}
		else if (v.getId() == R.id.btn_cancel)
		{
			finish();
		}
	}

	@Override
	public void run() {
		HttpFetcher fetcher = new HttpFetcher();
		
		handler.sendEmptyMessage(0);
		byte[] data = fetcher.post(ServerUrls.registerUrl, requestXml.getBytes());
		
		if (data != null)
		{
			String strXml = new String(data);
			// A null body and an empty body both report code 1.
			if (strXml.equals(""))
				handler.sendEmptyMessage(1);
			else
			{	
				ServerResponse response = ResponseParser.parse2(strXml);
				
				// For a reply it cannot parse, parse2 logs and returns empty fields, which fails
				// the status test and leads to code 3 with empty info.
				if (response != null)
				{
					if (response.status != null && response.status.equals("1"))
					{
						// Preferences are written on this thread before the handler is notified.
						Preferences.markLoggedIn(UserRegisterActivity.this);
						Preferences.setApkToken(UserRegisterActivity.this, response.sessionId);
						Preferences.setUserCode(UserRegisterActivity.this, response.userCode);

						handler.sendEmptyMessage(4);
						Message msg = new Message();
						msg.what = 4;
						// The object is response.userCode itself; on it RegisterHandler saves the
						// typed phone and password and finishes with result 1.
						msg.obj = response.userCode;
						handler.sendMessage(msg);
					}
					else
					{
						Message msg = new Message();
						msg.what = 3;
						msg.obj = response.info;
						handler.sendMessage(msg);
					}
				}	
				else
					handler.sendEmptyMessage(2);
			}
		}
		else
			handler.sendEmptyMessage(1);
	}

}
