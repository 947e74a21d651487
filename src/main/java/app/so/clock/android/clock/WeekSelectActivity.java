/*
 * Picks repeat weekdays as a bitmask: Monday 1, Tuesday 2, Wednesday 4, Thursday 8, Friday 16,
 * Saturday 32, Sunday 64. onCreate reads the incoming mask from the "type" extra and checks the
 * matching buttons; each tap toggles a 0/1 flag and swaps the button's drawable. OK rebuilds the
 * mask from the flags, not from the incoming value, so any input bit above 64 is dropped, and
 * returns it with a readable day string under result code 2. Cancel closes without a result.
 */
package app.so.clock.android.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;

public class WeekSelectActivity extends BaseActivity
{

    /**
     * Day buttons whose backgrounds show schecked or scheckno, kept in step with the matching
     * flags below.
     */
    Button mondayButton = null;

    Button tuesdayButton = null;

    Button wednesdayButton = null;

    Button thursdayButton = null;

    Button fridayButton = null;

    Button saturdayButton = null;

    Button sundayButton = null;

    Button okButton = null;

    Button cancelButton = null;
    
    /**
     * Incoming mask; stays 255 when there are no extras, which sets all seven day bits, but
     * becomes 0 when extras exist without "type".
     */
    int dayMask = 255;

    /**
     * Each flag is 0 or 1 and mirrors its button; OK reads only these.
     */
    int mondayChecked = 0;

    int tuesdayChecked = 0;

    int wednesdayChecked = 0;

    int thursdayChecked = 0;

    int fridayChecked = 0;

    int saturdayChecked = 0;

    int sundayChecked = 0;

    /**
     * Day taps toggle one flag and its drawable; nothing is returned until OK.
     */
    public void btnClicked(View v)
    {
        if (v.getId() == R.id.btn_monday)
        {
            // Flag and background change together so the screen shows exactly the state OK will
            // save.
            if (mondayChecked == 1)
            {
                mondayChecked = 0;
                mondayButton.setBackgroundResource(R.drawable.scheckno);
            }
            else
            {
                mondayChecked = 1;
                mondayButton.setBackgroundResource(R.drawable.schecked);
            }
        }
        else if (v.getId() == R.id.btn_tuesday)
        {
            if (tuesdayChecked == 1)
            {
                tuesdayChecked = 0;
                tuesdayButton.setBackgroundResource(R.drawable.scheckno);
            }
            else
            {
                tuesdayChecked = 1;
                tuesdayButton.setBackgroundResource(R.drawable.schecked);
            }
        }
        else if (v.getId() == R.id.btn_wedday)
        {
            if (wednesdayChecked == 1)
            {
                wednesdayChecked = 0;
                wednesdayButton.setBackgroundResource(R.drawable.scheckno);
            }
            else
            {
                wednesdayChecked = 1;
                wednesdayButton.setBackgroundResource(R.drawable.schecked);
            }
        }
        else if (v.getId() == R.id.btn_thursday)
        {
            if (thursdayChecked == 1)
            {
                thursdayChecked = 0;
                thursdayButton.setBackgroundResource(R.drawable.scheckno);
            }
            else
            {
                thursdayChecked = 1;
                thursdayButton.setBackgroundResource(R.drawable.schecked);
            }
        }
        else if (v.getId() == R.id.btn_friday)
        {
            if (fridayChecked == 1)
            {
                fridayChecked = 0;
                fridayButton.setBackgroundResource(R.drawable.scheckno);
            }
            else
            {
                fridayChecked = 1;
                fridayButton.setBackgroundResource(R.drawable.schecked);
            }
        }
        else if (v.getId() == R.id.btn_saturday)
        {
            if (saturdayChecked == 1)
            {
                saturdayChecked = 0;
                saturdayButton.setBackgroundResource(R.drawable.scheckno);
            }
            else
            {
                saturdayChecked = 1;
                saturdayButton.setBackgroundResource(R.drawable.schecked);
            }
        }
        else if (v.getId() == R.id.btn_sunday)
        {
            if (sundayChecked == 1)
            {
                sundayChecked = 0;
                sundayButton.setBackgroundResource(R.drawable.scheckno);
            }
            else
            {
                sundayChecked = 1;
                sundayButton.setBackgroundResource(R.drawable.schecked);
            }
        }
        else if (v.getId() == R.id.btn_ok)
        {
            // Days are added in Monday-to-Sunday order; the first one gets no comma and the rest
            // get one via hasAdd. Example: Monday, Wednesday and Sunday give days = 1|4|64 = 69
            // and desc "星期一,三,日".
            String desc = "星期";
            boolean hasAdd = false;
            int days = 0;
            // Monday is always first, so it needs no comma check.
            if (mondayChecked == 1)
            {
                hasAdd = true;
                desc += "一";
                days |= 1;
            }
            if (tuesdayChecked == 1)
            {
                days |= 2;
                if (!hasAdd)
                {
                    desc += "二";
                }
                else
                {
                    desc += ",二";
                }
                hasAdd = true;
            }
            if (wednesdayChecked == 1)
            {
                days |= 4;
                if (!hasAdd)
                {
                    desc += "三";
                }
                else
                {
                    desc += ",三";
                }
                hasAdd = true;
            }
            if (thursdayChecked == 1)
            {
                days |= 8;
                if (!hasAdd)
                {
                    desc += "四";
                }
                else
                {
                    desc += ",四";
                }
                hasAdd = true;
            }
            if (fridayChecked == 1)
            {
                days |= 16;
                if (!hasAdd)
                {
                    desc += "五";
                }
                else
                {
                    desc += ",五";
                }
                hasAdd = true;
            }
            if (saturdayChecked == 1)
            {
                days |= 32;
                if (!hasAdd)
                {
                    desc += "六";
                }
                else
                {
                    desc += ",六";
                }
                hasAdd = true;
            }
            if (sundayChecked == 1)
            {
                days |= 64;
                if (!hasAdd)
                {
                    desc += "日";
                }
                else
                {
                    desc += ",日";
                }
                hasAdd = true;
            }
            // No day chosen: the mask stays 0 and the whole description is replaced.
            if (!hasAdd)
            {
                desc = "单次闹钟";
            }
            // Result code 2 with "type" holding the mask and "desc" the text; callers must match
            // both keys.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("type", days);
            bundle.putString("desc", desc);
            intent.putExtras(bundle);
            setResult(2, intent);
            finish();
        }
        else if (v.getId() == R.id.btn_cancel)
        {
            // Leaves without setResult, so the caller gets no result code 2.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekselect);

        mondayButton = (Button)findViewById(R.id.btn_monday);
        tuesdayButton = (Button)findViewById(R.id.btn_tuesday);
        wednesdayButton = (Button)findViewById(R.id.btn_wedday);
        thursdayButton = (Button)findViewById(R.id.btn_thursday);
        fridayButton = (Button)findViewById(R.id.btn_friday);
        saturdayButton = (Button)findViewById(R.id.btn_saturday);
        sundayButton = (Button)findViewById(R.id.btn_sunday);

        okButton = (Button)findViewById(R.id.btn_ok);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        
        // A missing intent or bundle keeps the 255 default.
        Intent intent = getIntent();
        if(intent != null)
        {
            Bundle bundle = intent.getExtras();
            if(bundle != null)
            {
                dayMask = bundle.getInt("type", 0);
            }
        }
        
        // Each bit test sets the flag and drawable both ways, so every button starts in a known
        // state. Example: mask 5 checks Monday and Wednesday only.
        if ((dayMask&1) > 0)
        {
            mondayChecked = 1;
            mondayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
            mondayChecked = 0;
            mondayButton.setBackgroundResource(R.drawable.scheckno);
        }

        
        if ((dayMask&2) > 0)
        {
            tuesdayChecked = 1;
            tuesdayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
            tuesdayChecked = 0;
            tuesdayButton.setBackgroundResource(R.drawable.scheckno);
        }
        
        if ((dayMask&4) > 0)
        {
            wednesdayChecked = 1;
            wednesdayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
            wednesdayChecked = 0;
            wednesdayButton.setBackgroundResource(R.drawable.scheckno);
        }
        
        if ((dayMask&8) > 0)
        {
            thursdayChecked = 1;
            thursdayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
            thursdayChecked = 0;
            thursdayButton.setBackgroundResource(R.drawable.scheckno);
        }
        
        if ((dayMask&16) > 0)
        {
            fridayChecked = 1;
            fridayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
            fridayChecked = 0;
            fridayButton.setBackgroundResource(R.drawable.scheckno);
        }
        
        if ((dayMask&32) > 0)
        {
            saturdayChecked = 1;
            saturdayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
            saturdayChecked = 0;
            saturdayButton.setBackgroundResource(R.drawable.scheckno);
        }
        
        // Bit 128 of the 255 default has no button and is ignored.
        if ((dayMask&64) > 0)
        {
            sundayChecked = 1;
            sundayButton.setBackgroundResource(R.drawable.schecked);
        }
        else
        {
            sundayChecked = 0;
            sundayButton.setBackgroundResource(R.drawable.scheckno);
        }
    }
}
