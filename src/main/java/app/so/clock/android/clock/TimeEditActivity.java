/*
 * Edits one countdown reminder. onCreate either loads a stored record by the "id" extra or builds
 * a default ten-minute one, then shows its hours and minutes on two wheels and its ringtone, title
 * and remark in a three-row list. Tapping a row opens a picker or label editor, and
 * onActivityResult writes the returned text into both the clock and the matching row. On OK,
 * btnClicked turns the wheels into a minute count, derives the target time from now, stores the
 * clock and its ringtone rows, and calls AlermReceiver.scheduleNext. The static
 * MusicSelectActivity.selectedItems list carries ringtone choices between this screen and the
 * picker, so it is cleared and refilled on each create.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.adapter.SetItemAdapter;
import app.so.clock.android.clock.helper.AlermReceiver;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockEntity;
import app.so.clock.android.model.ClockMusic;
import app.so.clock.android.model.Label;
import app.so.clock.android.music.MusicSelectActivity;
import app.so.util.common.DialogUtils;
import app.so.util.music.MusicItem;
import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.OnWheelChangedListener;
import app.so.util.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeEditActivity extends BaseActivity implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Shows the three label rows; its item clicks go to onItemClick.
     */
    ListView listView = null;

    /**
     * Record being edited; never null after onCreate, since every path either loads it or calls
     * initDefaultClock. Title, remark and ringtone name are written into it as soon as the editors
     * return, while the timing fields are recomputed only on OK.
     */
    ClockEntity clock = null;
    
    SQLiteDatabase database = null;

    /**
     * Scratch calendar that converts now plus the countdown into year, month, day and time fields;
     * it must be created before initDefaultClock runs.
     */
    private Calendar calendar = null;

    SetItemAdapter labelAdapter = null;

    /**
     * Exactly three Label rows in fixed order: 0 ringtone, 1 title, 2 remark. onActivityResult and
     * btnClicked reach them by these indices, so adding or reordering rows means changing those
     * too.
     */
    ArrayList labels = new ArrayList();

    /**
     * Read from the "fromType" extra; 1 makes the save dialog open TimeListActivity before
     * closing.
     */
    int fromType = 0;
    
    WheelView hourWheel = null;
    
    WheelView minuteWheel = null;
    
    /**
     * Added to the hour wheel's changing listeners at the end of the hour-wheel setup in onCreate.
     */
    OnWheelChangedListener hourListener = new TimeEditWheelListener(this);

    // With zero hours the minute wheel starts at 1, otherwise at 0
    void updateMinuteWheel()
    {
        // btnClicked reads only the minute index, so it must add 1 exactly when this branch chose
        // the 1..59 adapter; both places use the same hour-index-0 test.
        if (hourWheel.getCurrentItem() == 0)
        {
            minuteWheel.setViewAdapter(new NumericWheelAdapter(1, 59, "%02d"));
            minuteWheel.setLabel("分钟");
            minuteWheel.refresh();
        }
        else
        {
            minuteWheel.setViewAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            minuteWheel.setLabel("分钟");
            minuteWheel.refresh();
        }
    }

    /**
     * Builds a fresh countdown of 10 minutes with the default sound name and musicId -1, and fills
     * its date fields from now plus 10 minutes. Requires calendar to be set.
     */
    private void initDefaultClock()
    {
        clock = new ClockEntity();
        clock.musicId = -1;
        clock.musicName = getResources().getString(R.string.str_defaultsoundname);
        clock.title = "倒计时";
        clock.des = "倒计时提醒";
        clock.countdownMinutes = 10;
        long now = System.currentTimeMillis();
        // Example: at 14:30:00 this sets the target to 14:40:00, so hour 14 and minute 40.
        calendar.setTimeInMillis(now+clock.countdownMinutes*60*1000);
        clock.year = calendar.get(Calendar.YEAR);
        clock.month = calendar.get(Calendar.MONTH);
        clock.day = calendar.get(Calendar.DAY_OF_MONTH);
        clock.hour = calendar.get(Calendar.HOUR_OF_DAY);
        clock.minute = calendar.get(Calendar.MINUTE);
        clock.second = calendar.get(Calendar.SECOND);
        clock.status = 1;
        clock.flag = 0;
        // Type 9 is the value TimeListActivity passes to findByType, so records built here appear
        // in that list.
        clock.type = 9;
        // Overwrites the status of 1 set above; the record is stored with status 0.
        clock.status = 0;
        // Target time as minutes since midnight, e.g. 14:40 gives 14*60+40 = 880.
        clock.timeCount = clock.hour*60+clock.minute;
    }

    /**
     * OK stores and schedules; cancel just closes without writing anything.
     */
    public void btnClicked(View v)
    {
        if (v.getId() == R.id.btn_ok)
        {
            // With zero hours the minute wheel lists 1..59, so its index is one below the shown
            // value: index 4 shows 05 and yields 0*60+4+1 = 5 minutes. With hours the list is
            // 0..59 and index equals value: hour 2, index 30 gives 150.
            if (hourWheel.getCurrentItem() == 0)
            {
                clock.countdownMinutes = hourWheel.getCurrentItem()*60+minuteWheel.getCurrentItem()+1;
            }
            else
            {
                clock.countdownMinutes = hourWheel.getCurrentItem()*60+minuteWheel.getCurrentItem();
            }
            long now = System.currentTimeMillis();
            // Target = now + countdown; int multiplication is enough since the wheels cap the
            // count at 10*60+59 = 659 minutes, or 39,540,000 ms. clock.second is not refreshed
            // here and keeps its earlier value.
            calendar.setTimeInMillis(now+clock.countdownMinutes*60*1000);
            clock.year = calendar.get(Calendar.YEAR);
            clock.month = calendar.get(Calendar.MONTH);
            clock.day = calendar.get(Calendar.DAY_OF_MONTH);
            clock.hour = calendar.get(Calendar.HOUR_OF_DAY);
            clock.minute = calendar.get(Calendar.MINUTE);
            clock.timeCount = clock.hour*60+clock.minute;
            // Ringtone name comes from row 0, which onActivityResult updates after the music
            // picker returns.
            clock.musicName = ((Label)labels.get(0)).value;
            // An existing record first loses all its ringtone rows, which are rewritten from
            // selectedItems below; a new one gets an id before save so those rows can refer to it.
            if(clock.id > 0)
            {
                MusicManager.deleteWhere(database, " mClockId="+clock.id);
                ClockInfoManager.update(clock, database);
            }
            else
            {
                clock.id = ClockInfoManager.nextId(database);
                ClockInfoManager.save(clock, database);
            }
            // Each selected item becomes a ClockMusic row tied to clock.id, with sort keeping the
            // pick order 0, 1, 2 and type copying mediaKind.
            if (MusicSelectActivity.selectedItems != null && MusicSelectActivity.selectedItems.size() > 0)
            {
                for (int i = 0; i < MusicSelectActivity.selectedItems.size(); ++i)
                {
                    ClockMusic cm = new ClockMusic();
                    cm.clockId = clock.id;
                    cm.musicId = ((MusicItem)MusicSelectActivity.selectedItems.get(i)).id;
                    cm.sort = i;
                    cm.type = ((MusicItem)MusicSelectActivity.selectedItems.get(i)).mediaKind;
                    cm.id = MusicManager.nextId(database);
                    MusicManager.save(cm, database);
                }
            }
            // ClockInfoManager.clearCurrent and AlermReceiver.scheduleNext run only after the
            // clock and all ringtone rows are stored.
            ClockInfoManager.clearCurrent(database);
            AlermReceiver.scheduleNext(this);
            // This activity is the alert's listener, so its onClick sets result 3 and finishes the
            // screen.
            DialogUtils.showAlert(this, getResources().getString(R.string.app_name),
                getResources().getString(R.string.str_saveok), this);

        }
        else if (v.getId() == R.id.btn_cancel)
        {
            finish();
        }
    }

    /**
     * Request codes match onItemClick: 1 title, 16 ringtone, 119 remark; each updates both clock
     * and its row, then refreshes the list. Empty title or remark text is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (data != null)
        {
            if (requestCode == 1 && resultCode == 1)
            {
                String name = data.getStringExtra("name");
                if (!TextUtils.isEmpty(name))
                {
                    ((Label)labels.get(1)).value = name;
                    clock.title = name;
                    labelAdapter.notifyDataSetChanged();
                }
            }
            else if (requestCode == 16 && resultCode == 16)
            {
                Bundle bundle = data.getExtras();
                if (bundle != null)
                {
                    // The ringtone result uses result code 16 and reads the name from the extras
                    // bundle, unlike the two text editors.
                    clock.musicName = bundle.getString("name");
                    ((Label)labels.get(0)).value = clock.musicName;
                    labelAdapter.notifyDataSetChanged();
                }
            }
            else if (requestCode == 119 && resultCode == 1)
            {
                String name = data.getStringExtra("name");
                if (!TextUtils.isEmpty(name))
                {
                    ((Label)labels.get(2)).value = name;
                    clock.des = name;
                    labelAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Listener for the save alert: result 3 tells TimeListActivity to reload its list.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        setResult(3);
        if (fromType == 1)
        {
            startActivity(new Intent(this, TimeListActivity.class));
        }
        finish();
    }

    /**
     * Order matters: calendar must exist before any initDefaultClock call, and the database before
     * findById.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeedit);
        
        listView = (ListView)findViewById(R.id.com_listview);
        listView.setOnItemClickListener(this);
        
        hourWheel = (WheelView)findViewById(R.id.hour);
        minuteWheel = (WheelView)findViewById(R.id.min);

        calendar = Calendar.getInstance();

        database = DatabaseHelper.getDatabase(this);
        
        // Static list shared with the music picker; clearing it drops choices left from an earlier
        // edit before this clock's stored rows are loaded.
        MusicSelectActivity.selectedItems.clear();

        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle == null)
            {
                initDefaultClock();
            }
            else
            {
                // A missing "id" reads as 0, and an id with no stored record leaves clock null;
                // both fall back to a default countdown.
                int id = bundle.getInt("id");
                if (id > 0)
                {
                    clock = ClockInfoManager.findById(id, database);
                }
                if (clock == null)
                {
                    initDefaultClock();
                }
                else
                {
                    // Rebuilds the picker selection from stored ClockMusic rows, copying only id
                    // and kind.
                    ArrayList list = MusicManager.findByClockId(id, database);
                    if (list != null && list.size() > 0)
                    {
                        for (int i = 0; i < list.size(); ++i)
                        {
                            MusicItem mi = new MusicItem();
                            mi.id = ((ClockMusic)list.get(i)).musicId;
                            mi.mediaKind = ((ClockMusic)list.get(i)).type;
                            MusicSelectActivity.selectedItems.add(mi);
                        }
                    }

                }
            }
        }
        else
        {
            initDefaultClock();
        }

        // Rows get defaults first and are then overwritten below with the clock's own values.
        Label musicLabel = new Label();
        musicLabel.name = "铃声";
        musicLabel.value = "系统默认";
        labels.add(musicLabel);

        Label titleLabel = new Label();
        titleLabel.name = "标题";
        titleLabel.value = "倒计时";
        labels.add(titleLabel);
        
        Label remarkLabel = new Label();
        remarkLabel.name = "备注";
        remarkLabel.value = "倒计时提醒";
        labels.add(remarkLabel);

        labelAdapter = new SetItemAdapter(this, labels, '\0');
        listView.setAdapter(labelAdapter);
        
        if (clock != null)
        {
            ((Label)labels.get(0)).value = clock.musicName;
            ((Label)labels.get(1)).value = clock.title;
            ((Label)labels.get(2)).value = clock.des;
            labelAdapter.notifyDataSetChanged();
        }

        fromType = getIntent().getIntExtra("fromType", fromType);
        ((TextView)findViewById(R.id.title)).setText("倒计时编辑");
        
        // Hour wheel covers 0..10 and index equals hours; 150 stored minutes puts it at 2.
        hourWheel.setViewAdapter(new NumericWheelAdapter(0, 10, "%02d"));
        hourWheel.setPrefix("倒计");
        hourWheel.setLabel("小时");
        hourWheel.setCurrentItem(clock.countdownMinutes/60);
        hourWheel.refresh();
        hourWheel.addChangingListener(hourListener);
        
        // This fallback runs after the hour wheel is positioned, so a stored 0 shows hour 00 with
        // minute 10.
        if (clock.countdownMinutes <= 0)
        {
            clock.countdownMinutes = 10;
        }
        
        // Under an hour the wheel lists 1..59, so index = minutes - 1: 10 minutes gives index 9
        // showing 10. Otherwise index = minutes % 60: 150 gives 30, and 120 gives 0 on the 0..59
        // list.
        if (clock.countdownMinutes > 0 && clock.countdownMinutes < 60)
        {
            minuteWheel.setViewAdapter(new NumericWheelAdapter(1, 59, "%02d"));
            minuteWheel.setLabel("分钟");
            minuteWheel.setCurrentItem(clock.countdownMinutes%60-1);
        }
        else
        {
            minuteWheel.setViewAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            minuteWheel.setLabel("分钟");
            minuteWheel.setCurrentItem(clock.countdownMinutes%60);
        }
        minuteWheel.refresh();
    }

    /**
     * Row position picks the editor; request codes 16, 1 and 119 are what onActivityResult matches
     * on. Title and remark editors receive the current text under "name".
     */
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        Log.i("", " arg2:" + position);
        Label item = (Label)parent.getAdapter().getItem(position);
        if (item != null)
        {
            switch (position)
            {
            case 0:
                Intent intent = new Intent(this, MusicSelectActivity.class);
                startActivityForResult(intent, 16);
                break;
            case 1:
                Intent intent1 = new Intent(this, ClockLabelSetActivity.class);
                intent1.putExtra("name", clock.title);
                startActivityForResult(intent1, 1);
                break;
            case 2:
                Intent intent2 = new Intent(this, ClockLabelSetActivity.class);
                intent2.putExtra("name", clock.des);
                startActivityForResult(intent2, 119);
                break;
            }
        }
    }
}
