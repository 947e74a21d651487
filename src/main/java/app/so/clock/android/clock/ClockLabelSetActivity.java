/*
 * Lets the user edit a clock's name, prefilled from the caller's name extra, and returns a
 * non-empty result with result code 1. An empty entry keeps the screen open and shows an alert
 * whose button handler, onClick here, does nothing, so the dialog simply closes.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.util.common.DialogUtils;

/**
 * 设置闹钟名
 */
public class ClockLabelSetActivity extends BaseActivity implements android.content.DialogInterface.OnClickListener{

	private EditText labelEdit;

	private TextView okButton;
	private TextView cancelButton;
	
	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_ok) {
			String labelName=this.labelEdit.getText().toString();
			if(!TextUtils.isEmpty(labelName)){
				Intent intent = new Intent();
				intent.putExtra("name", labelName);
				// The caller reads the new name from the name extra when this result code is 1.
				// Cancel finishes without setting a result.
				this.setResult(1, intent);
				finish();
			}else{
				DialogUtils.showAlert(this, this.getResources().getString(R.string.app_name),
						this.getResources().getString(R.string.str_inputlabelname),this);
			}
		} else if (v.getId() == R.id.btn_cancel) {
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clocklabelsetactivity);

		labelEdit = (EditText) this.findViewById(R.id.txt_labelname);
		Intent intent=getIntent();
		if(intent!=null){
			labelEdit.setText(intent.getStringExtra("name"));
			// Moves the cursor to the end of the prefilled text, so typing adds to the existing
			// name.
			labelEdit.setSelection(labelEdit.getText().toString().length());
		}

		okButton = (TextView) this.findViewById(R.id.btn_ok);
		okButton.setText("确定");

		cancelButton = (TextView) this.findViewById(R.id.btn_cancel);
		cancelButton.setText("取消");
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
