/*
 * Shows a two-wheel time-of-day picker seeded from the "hour" and "minite" extras and, on OK,
 * returns the wheel positions under the same keys with result code 1. Cancel and a tap on the
 * background close it with no result.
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

public class TimeSelectActivity extends BaseActivity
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
            // The key is spelled "minite" on both reads and writes, and callers must use the same
            // spelling.
            intent.putExtra("minite", minuteWheel.getCurrentItem());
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
        setContentView(R.layout.timeselectactivity);
        hourWheel = (WheelView)findViewById(R.id.hour);
        minuteWheel = (WheelView)findViewById(R.id.min);
        rootLayout = (LinearLayout)findViewById(R.id.layout_bg);
        // Alpha 10 of 255 leaves the background almost clear.
        rootLayout.getBackground().setAlpha(10);

        selectedHour = getIntent().getIntExtra("hour", selectedHour);
        selectedMinute = getIntent().getIntExtra("minite", selectedMinute);

        // Both lists start at 0, so index equals value: hour 0..23, minute 0..59.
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
