/*
 * Shows a numeric wheel from 1 to a caller-given maximum so the user can pick an interval, then
 * returns the pick to the caller. onCreate reads the optional name, value and max extras, builds
 * the wheel and preselects value. btnClicked reports the selection with result code 49, or closes
 * without a result on cancel.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

/**
 * 设置间隔时长提醒
 */
public class ClockInterverActivity extends BaseActivity implements android.content.DialogInterface.OnClickListener{

	WheelView wheelView = null;

	private TextView okButton;
	private TextView cancelButton;
	
	/**
	 * Defaults for when the launching intent lacks the value or max extra: the wheel then spans 1
	 * to 100 with 1 selected.
	 */
	int value=1;
	int max=100;
	String name="";
	
	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_ok) {
			Intent intent = new Intent();
			intent.putExtra("name",wheelView.getCurrentItem()+1 );
			// Wheel positions start at zero while the numbers start at 1, so position 4 is
			// returned as 5.
			intent.putExtra("value", wheelView.getCurrentItem()+1);
			this.setResult(49, intent);
			finish();
		} else if (v.getId() == R.id.btn_cancel) {
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clockinterveractivity);

		wheelView = (WheelView)this.findViewById(R.id.info);
		Intent intent=getIntent();
		if(intent!=null){
			name=intent.getStringExtra("name");
			value=intent.getIntExtra("value", value);
			max=intent.getIntExtra("max", max);
		}
		wheelView.setViewAdapter(new NumericWheelAdapter(1, max,"%02d"));
		
		if(name!=null&&!name.equals(""))
			wheelView.setLabel(name);

		// value counts from 1, so value 5 selects position 4. A value of 0 or less leaves the
		// wheel at its default position.
		if(value>0)
			wheelView.setCurrentItem(value-1);
		
		wheelView.refresh();

		okButton = (TextView) this.findViewById(R.id.btn_ok);
		okButton.setText(R.string.str_ok);

		cancelButton = (TextView) this.findViewById(R.id.btn_cancel);
		cancelButton.setText(R.string.str_cancel);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
