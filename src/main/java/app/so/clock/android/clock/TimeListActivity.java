/*
 * Lists every stored countdown record of type 9 and lets the user add, edit, update or delete
 * them. Item actions from EventListAdapter arrive in onItemAction; edit and add start
 * TimeEditActivity with request 3, and its result 3 triggers reloadList. Deletion is two-step: the
 * record id is parked in pendingDeleteId until the confirm dialog calls onClick. While the list is
 * non-empty, message 0 is posted to the handler one second later, and onDestroy removes it.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.clock.adapter.EventActionListener;
import app.so.clock.android.clock.adapter.EventListAdapter;
import app.so.clock.android.dao.ClockInfoManager;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.ClockEntity;
import app.so.util.common.DialogUtils;

import java.util.ArrayList;

public class TimeListActivity extends BaseActivity implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener, EventActionListener
{
    private ListView listView ;
    
    private TextView titleView ;
    
    /**
     * Rebuilt on each reload together with clocks.
     */
    EventListAdapter adapter = null;

    SQLiteDatabase database = null;

    ArrayList clocks = null;
    
    /**
     * Receives delayed message 0 while the list has entries.
     */
    Handler handler = new TimeListHandler(this);
    
    DialogInterface.OnClickListener deleteListener = new TimeListDeleteListener(this);

    /**
     * Id awaiting confirmation; -1 means nothing is pending, and onClick resets it after deleting.
     */
    private int pendingDeleteId = -1;

    /**
     * Action 1 stores the entity as given and reloads, 2 opens the editor, 3 asks for
     * confirmation; other codes and a null entity do nothing.
     */
    @Override
    public final void onItemAction(int actionType, int itemIdx, ClockEntity clockEntity)
    {
        if (clockEntity != null)
        {
            switch (actionType)
            {
            case 1:
                ClockInfoManager.update(clockEntity, database);
                reloadList();
                break;
            case 2:
                editClock(clockEntity);
                break;
            case 3:
                pendingDeleteId = clockEntity.id;
                DialogUtils.showChoiceAlert(this, getResources().getString(R.string.app_name),
                    getResources().getString(R.string.str_confirm_delevent), this, deleteListener);
                break;
            }
        }
    }
    
    private void editClock(ClockEntity clockEntity)
    {
        if (clockEntity != null)
        {
            // Passes the id in a bundle under "id", the key TimeEditActivity reads to load the
            // record.
            Intent intent = new Intent(this, TimeEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", clockEntity.id);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        }
    }
    
    private void addClock()
    {
        // No extras, so the editor builds a default ten-minute countdown.
        Intent intent = new Intent(this, TimeEditActivity.class);
        startActivityForResult(intent, 3);
    }

    public void btnClicked(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_ok:
                addClock();
                break;
            case R.id.btn_cancel:
                finish();
                break;

        }

    }

    private void reloadList()
    {
        // Re-queries the database rather than patching the old list, then swaps in a new adapter.
        clocks = ClockInfoManager.findByType(database, 9);
        adapter = new EventListAdapter(this, clocks, this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if(clocks != null && clocks.size() > 0)
        {
            // Removing first keeps a single pending message even when reloads come in quick
            // succession.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // TimeEditActivity sets result 3 after saving; its cancel button sets no result, so the
        // list stays as is.
        if (3 == resultCode)
        {
            reloadList();
        }
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Removes the record and its ringtone rows by the same mClockId condition TimeEditActivity
        // uses.
        if(pendingDeleteId > 0)
        {
            ClockInfoManager.deleteById(database, pendingDeleteId);
            MusicManager.deleteWhere(database, " mClockId="+pendingDeleteId);
            reloadList();
            pendingDeleteId = -1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listviewactivity);
        listView = (ListView)findViewById(R.id.com_listview);
        database = DatabaseHelper.getDatabase(this);
        clocks = ClockInfoManager.findByType(database, 9);
        adapter = new EventListAdapter(this, clocks, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        titleView = (TextView)this.findViewById(R.id.title);
        titleView.setText("倒计时管理");
        
        Button btnAdd = (Button)findViewById(R.id.btn_ok);
        btnAdd.setText("新增");
        // With no countdowns yet, the editor opens at once instead of the empty list.
        if(clocks != null && clocks.size() > 0)
        {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        else
        {
            addClock();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Ends the per-second redraw loop, which would otherwise keep posting for a closed screen.
        handler.removeMessages(0);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // Relies on the adapter's items being ClockEntity objects.
        editClock((ClockEntity)parent.getAdapter().getItem(position));
    }
    
    
}
