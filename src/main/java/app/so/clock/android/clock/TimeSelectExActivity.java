/*
 * Same hour and minute picker as TimeSelectActivity, plus a third button that returns -1 for both
 * values with result code 1, so callers must treat negatives as a distinct choice rather than a
 * time. Incoming negatives are replaced with 08:00 before the wheels are set, so the picker opens
 * on a valid time even after that choice.
 */
package app.so.clock.android.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

public class TimeSelectExActivity extends BaseActivity
{

    WheelView hourWheel = null;

    WheelView minuteWheel = null;

    int selectedHour = 0;

    int selectedMinute = 0;

    LinearLayout rootLayout = null;

    public void btnClicked(View v)
    {
        if (v.getId() == R.id.btn_ok)
        {
            Intent intent = new Intent();
            intent.putExtra("hour", hourWheel.getCurrentItem());
            intent.putExtra("minite", minuteWheel.getCurrentItem());
            setResult(1, intent);
            finish();
        }
        else if (v.getId() == R.id.btn_nowork)
        {
            // Sentinel -1 under both keys; the OK branch cannot produce it because both wheels
            // start at 0.
            Intent intent = new Intent();
            intent.putExtra("hour", -1);
            intent.putExtra("minite", -1);
            setResult(1, intent);
            finish();
        }
        else if (v.getId() == R.id.btn_cancel)
        {
            finish();
        }
        else if (v.getId() == R.id.layout_bg)
        {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.timeselectexactivity);
        hourWheel = (WheelView)findViewById(R.id.hour);
        minuteWheel = (WheelView)findViewById(R.id.min);
        rootLayout = (LinearLayout)findViewById(R.id.layout_bg);
        rootLayout.getBackground().setAlpha(10);

        selectedHour = getIntent().getIntExtra("hour", selectedHour);
        selectedMinute = getIntent().getIntExtra("minite", selectedMinute);

        // Reopening after a -1 pick would otherwise pass -1 to setCurrentItem; e.g. -1 and -1 show
        // 08:00.
        if (selectedHour < 0)
        {
            selectedHour = 8;
        }
        if (selectedMinute < 0)
        {
            selectedMinute = 0;
        }

        // Index equals value on both wheels, so OK returns the shown hour and minute.
        hourWheel.setViewAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        hourWheel.setLabel("时");
        hourWheel.setCurrentItem(selectedHour);
        hourWheel.refresh();

        minuteWheel.setViewAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minuteWheel.setLabel("分");
        minuteWheel.setCurrentItem(selectedMinute);
        minuteWheel.refresh();
    }
}
