/*
 * Runs the login screen: it prefills phone and password from preferences, validates the input,
 * builds an XML request and posts it on a new thread. run parses the reply with ResponseParser and
 * reports each stage to LoginHandler, which updates the UI and saves the credentials on success.
 * requestXml is written by btnClicked before the thread starts and read by run. The register
 * button opens the registration screen for a result, and a successful registration closes this
 * screen too.
 */
package app.so.clock.android.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ServerUrls;
import app.so.util.common.Crypto;
import app.so.util.common.DialogUtils;
import app.so.util.download.HttpFetcher;
import app.so.util.download.NetworkUtil;

public class UserLoginActivity extends BaseActivity implements Runnable 
{
	String requestXml = "";
	TextView phoneField;
	TextView passwordField;
	/**
	 * Built during field initialisation, so the handler is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler handler = new LoginHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		
		// The network alert is only a warning; the screen still loads.
		if (NetworkUtil.isNetworkConnected(this) == false)
		{
			DialogUtils.showAlert(this, getResources().getString(R.string.app_name), "没有可用的网络,请开启GPRS或WIFI网络连接.",null);
		}
		phoneField = (TextView) findViewById(R.id.edit_login_phone_num);
		passwordField = (TextView) findViewById(R.id.edit_login_password);
		
		phoneField.setText(Preferences.getUserNo(UserLoginActivity.this));
		passwordField.setText(Preferences.getUserPwd(UserLoginActivity.this));

	}
	
	public void btnClicked(View v)
	{
		if (v.getId() == R.id.btn_member_login)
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

				// Validation uses the values with every space removed: " ab cd " checks as "abcd",
				// 4 characters, which fails the 5-character minimum.
				String uno = no.replace(" ", "");
				String pww = pwd.replace(" ","");
				
				if (uno != null && !uno.equals(""))
				{
					if(TextUtils.isEmpty(pww))
					{
						DialogUtils.showAlert(UserLoginActivity.this, getResources().getString(R.string.app_name), "密码不能为空", null);
    					return;
					}
					else if(uno.length()<5)
					{
						DialogUtils.showAlert(UserLoginActivity.this, "注册失败", "账号不能少于5位", null);
    					return;
					}else if(pww.length()<6)
					{
						DialogUtils.showAlert(UserLoginActivity.this, "注册失败", "密码不能少于6位", null);
    					return;
					}
					
					final LoginRequest request = new LoginRequest();
					request.userNo = phoneField.getText().toString().trim().replace(" ", "");
					// The account sent has its spaces stripped, but the password keeps inner
					// spaces, so "ab cdef" is sent as typed although its length check saw
					// "abcdef".
					request.password = passwordField.getText().toString().trim();
					
					TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
					if (tm != null)  
					{  
						// The device ID gets a "_c" suffix; without the telephony service, imei
						// and phone are left unset here.
						request.imei = tm.getDeviceId() + "_c";
						request.phone = tm.getLine1Number();
					}   
					
					RequestHelper helper = new RequestHelper();
					
					String no2 = "<UserNo>" + request.userNo + "</UserNo>";
					// Only the password passes through Crypto.encrypt; the other values go into
					// the XML as they are.
					String pwd2 = "<Password>" + Crypto.encrypt(request.password.getBytes()) + "</Password>";
					String imei2 = "<Imei>" + request.imei + "</Imei>";
					String phone2 = "<UserPhone>" + request.phone + "</UserPhone>";
					String email2 = "<UserEmail>" + request.email + "</UserEmail>";
					
					requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Request>" + no2
							+ pwd2 + imei2 + phone2 +email2
							+ "</Request>";	
					
					if (NetworkUtil.isNetworkConnected(this) == false)
					{
						DialogUtils.showAlert(this, getResources().getString(R.string.app_name), "没有可用的网络,请开启GPRS或WIFI网络连接.",null);
					}
					else
					{
						new Thread(UserLoginActivity.this).start();
					}
				}
				else
				{
					DialogUtils.showAlert(UserLoginActivity.this, getResources().getString(R.string.app_name), "账号不能为空", null);
					return;
				}
	
			}
		}
		else if (v.getId() == R.id.btn_user_regist)
		{
			Intent intent = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		final String user_code = Preferences.getUserCode(UserLoginActivity.this);
		// Finishes only when the registration screen returned 1 and a user code is saved, which
		// RegisterHandler does before returning 1.
		if (user_code != null && !user_code.equals("") && resultCode == 1)
		{
			finish(); 
		}
	}

	@Override
	public void run() 
	{
		HttpFetcher fetcher = new HttpFetcher();
		
		// Code 0 shows progress before the blocking post.
		handler.sendEmptyMessage(0);
		byte[] data = fetcher.post(ServerUrls.loginUrl, requestXml.getBytes());
		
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
					// Status "1" is the only success value; preferences are written on this thread
					// before the handler is told.
					if (response.status != null && response.status.equals("1"))
					{
						Preferences.markLoggedIn(UserLoginActivity.this);
						Preferences.setUserCode(UserLoginActivity.this, response.userCode);
						Preferences.setApkToken(UserLoginActivity.this, response.sessionId);

						// This empty code 4 only hides progress; the next message carries the
						// saved user code, which makes LoginHandler store the credentials and
						// finish.
						handler.sendEmptyMessage(4);
						Message msg = new Message();
						msg.what = 4;
						msg.obj = Preferences.getUserCode(UserLoginActivity.this);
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
