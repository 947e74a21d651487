/*
 * Password screen for the account book, with the mode taken from the "type" extra. Mode 0 saves
 * the entered text as the password and sets the lock flag, mode 1 only checks the text, and mode 2
 * checks it and clears the flag. Flag and password live in the "config" SharedPreferences under
 * accountislock and accountpwd, and success ends with result 1.
 */
package app.so.clock.android.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.util.common.DialogUtils;

public class AccountLockActivity extends BaseActivity{
	
	/**
	 * 0 stores a new password; any other value is checked against the stored one, and only 2 also
	 * clears the lock.
	 */
	int lockType = 0;
	TextView title;
	EditText edit;
	
	public void btnClicked(View v) {
		int rid = v.getId();
		switch (rid) {
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.btn_ok:
			String text = edit.getText().toString();
			// Empty input only shows an alert and leaves the screen open.
			if(text==null||text.equals("")){
				DialogUtils.showAlert(this, title.getText().toString(), "请输入密码", null);
			}else{
				if(lockType==0){
					SharedPreferences sharedpreferences = getSharedPreferences("config", Context.MODE_PRIVATE); 
					if (sharedpreferences != null) {  
						SharedPreferences.Editor editor = sharedpreferences.edit(); 
						editor.putBoolean("accountislock", true);
						editor.putString("accountpwd", text);
						editor.commit();  
					}
					this.setResult(1);
					this.finish();
				}else{
					SharedPreferences sharedpreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
					String pwd = sharedpreferences.getString("accountpwd", "");
					// A wrong password shows an alert and leaves the result unset.
					if(pwd.equals(text)){
						if(lockType==2){
						if (sharedpreferences != null) {  
							SharedPreferences.Editor editor = sharedpreferences.edit();  
							editor.putBoolean("accountislock", false);
							editor.commit();  
						}
						}
						this.setResult(1);
						this.finish();
					}else{
						DialogUtils.showAlert(this, title.getText().toString(), "输入密码不正确,请重新输入密码", null);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.accountlockactivity);
		title = (TextView)findViewById(R.id.title);
		edit = (EditText)findViewById(R.id.edit_password);
		Intent intent = getIntent();
		this.lockType = intent.getIntExtra("type",0);
		if(this.lockType==0){
			title.setText("记账薄加锁");
		}else{
			title.setText("记账薄解锁");
		}
	}
}
