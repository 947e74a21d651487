/*
 * Lists the type-7 clocks through EventListAdapter and opens YearEditActivity, with an "id" extra
 * to edit or without one to add, for request 4. An empty list opens the editor right away. Result
 * 4, an action 1 update and a confirmed delete each reload by building a new adapter from a fresh
 * query. Delete first stores the clock's id in pendingDeleteId and shows a choice dialog with two
 * listeners: this activity's onClick deletes the clock and its music rows, and
 * YearListDeleteListener sets the delete2 icon on the pending view.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

public class YearListActivity extends BaseActivity implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener , EventActionListener{
    EventListAdapter adapter = null;
    private ListView listView;
    SQLiteDatabase db = null;
    /**
     * Assigned only in onCreate; later reloads build new adapters from fresh queries and leave
     * this list as it was.
     */
    ArrayList<ClockEntity> clocks = null;
    DialogInterface.OnClickListener deleteListener = new YearListDeleteListener(this);
    /**
     * -1 means no delete is pending; action 3 sets it and onClick resets it after deleting.
     */
    private int pendingDeleteId = -1;
    private TextView titleView;
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
    	// Only result 4, which YearEditActivity returns after a save, reloads; a back press
    	// returns RESULT_CANCELED and keeps the list as is.
    	if(4 == resultCode)
    	{
		    this.adapter = new EventListAdapter(this, ClockInfoManager.findByType(this.db,7) ,this);
            listView.setAdapter(this.adapter);
    		this.adapter.notifyDataSetChanged();
    	}
    }
    private void openEditor(ClockEntity clock)
    {
    	// A null clock is ignored, so no editor opens for an empty row.
    	if(clock != null){
		    Intent i = new Intent(this,YearEditActivity.class);
		    Bundle b = new Bundle();
			b.putInt("id", clock.id);
			i.putExtras(b);
			this.startActivityForResult(i,4);
    	}
    }
    private void addClock()
    {
    	Intent i = new Intent(this,YearEditActivity.class);
		this.startActivityForResult(i,4);
    }
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listviewactivity); 
        this.listView =(ListView) this.findViewById(R.id.com_listview); 
        db = DatabaseHelper.getDatabase(this);
        this.clocks = ClockInfoManager.findByType(this.db,7);
        this.adapter = new EventListAdapter(this, clocks ,this);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        titleView=(TextView)this.findViewById(R.id.title);
        titleView.setText("按年提醒");
        Button btn = (Button)this.findViewById(R.id.btn_ok);
        btn.setText("新增");
        // With no type-7 clocks the editor opens at once; a null result from findByType counts as
        // empty here.
        if(this.clocks == null || this.clocks.size() == 0){
        	this.addClock();
        }        
    }
    public void btnClicked(View v) {
        switch(v.getId()){
          case R.id.btn_cancel:
              finish();
              break;
          case R.id.btn_ok:
        	  this.addClock();
              break;
        }
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Ids of 0 or below do nothing, and the reset afterwards means a second press cannot
		// delete the same clock again.
		if(this.pendingDeleteId > 0){
			ClockInfoManager.deleteById(this.db, this.pendingDeleteId);
			// The clock's music links, keyed by mClockId, are removed along with it.
			MusicManager.deleteWhere(this.db, " mClockId="+this.pendingDeleteId);
			this.adapter = new EventListAdapter(this, ClockInfoManager.findByType(this.db,7) ,this);
            listView.setAdapter(this.adapter);
			this.adapter.notifyDataSetChanged();
			this.pendingDeleteId = -1;
		}
	}
	@Override
	public final void onItemAction(int action, int position, ClockEntity clock) {
		if(clock != null){
			switch(action){
			case 1:
				ClockInfoManager.update(clock, db);
				this.adapter = new EventListAdapter(this, ClockInfoManager.findByType(this.db,7) ,this);
	            listView.setAdapter(this.adapter);
				this.adapter.notifyDataSetChanged();
				break;
			case 2:
				this.openEditor(clock);
				break;
			case 3:
				this.pendingDeleteId = clock.id;
				DialogUtils.showChoiceAlert(YearListActivity.this,
                        getResources()
                                .getString(R.string.app_name),
                        getResources()
                                .getString(R.string.str_confirm_delevent), this,deleteListener);
				break;
			}
		}
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The adapter's items are ClockEntity objects, so the row's clock is passed straight to
		// the editor.
		ClockEntity clock = (ClockEntity)parent.getAdapter().getItem(position);
		this.openEditor(clock);
	}
}
