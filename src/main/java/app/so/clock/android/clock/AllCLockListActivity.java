/*
 * Lists every clock whose type is below 10 or equal to 12, and opens the matching editor for each
 * one. startEdit picks the editor activity from the clock's type and passes the clock's id in the
 * "id" extra. Row taps and item action 2 share that path, and action 1 stores the changed clock. A
 * delete goes through a confirm dialog whose click handler removes the clock and its music rows,
 * plus, for type 12, the rows tied to it by action id. The list is rebuilt from a fresh query
 * after every change and after any return from an editor.
 */
package app.so.clock.android.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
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

public class AllCLockListActivity extends BaseActivity implements
        DialogInterface.OnClickListener, AdapterView.OnItemClickListener,EventActionListener {

    private ListView listView;
    private TextView titleView;
    EventListAdapter adapter = null;
    SQLiteDatabase db = null;
    DialogInterface.OnClickListener deleteListener = new AllClockListDeleteListener(this);
    /**
     * Set together with pendingClock when a delete is requested; -1 means nothing is pending.
     */
    private int pendingDeleteId = -1;
    Button okButton;
    /**
     * Kept so onClick can check the type of the clock being deleted.
     */
    ClockEntity pendingClock =null;
    
	@Override
	public final void onItemAction(int action, int id,ClockEntity note){
		  if(note !=null){
			   switch (action) {
			   case 1:
				   ClockInfoManager.update(note, db);
				   reloadList();
				   break;
				case 2:
					startEdit(note);
					
					break;
				case 3:
                   pendingDeleteId = note.id;
                   pendingClock = note;
                   DialogUtils.showChoiceAlert(this, this.getResources().getString(R.string.app_name),
                           this.getResources().getString(R.string.str_confirm_delevent), this, deleteListener);
					break;

				default:
					break;
				}
		  }
	}

    private void startEdit(ClockEntity clock) {
        if (clock != null) {
            Intent intent;
            // Types 3, 4, 2, 9, 6, 7, 5, 12 and 11 each map to their own editor. Any other type,
            // such as 1 or 8, falls to ClockSetActivity.
            switch (clock.type) {
                case 3:
                    intent = new Intent(this, EventEditActivity.class);
                    break;
                case 4:
                    intent = new Intent(this, BirthdayEditActivity.class);
                    break;
                case 2:
                    intent = new Intent(this, ClockSetActivity.class);
                    break;
                case 9:
                    intent = new Intent(this, TimeEditActivity.class);
                    break;
                case 6:
                    intent = new Intent(this, PaiBanEditActivity.class);
                    break;
                case 7:
                    intent = new Intent(this, YearEditActivity.class);
                    break;
                case 5:
                    intent = new Intent(this, AccountClockEidtActivity.class);
                    break;
                case 12:
                	intent = new Intent(this, LunBanEditActivity.class);
                    break;
                case 11:
                	intent = new Intent(this, CaiPiaoClcokActivity.class);
                	break;

                default:
                    intent = new Intent(this, ClockSetActivity.class);
                    break;
            }
            Bundle args = new Bundle();
            args.putInt("id", clock.id);
            intent.putExtras(args);
            // Request code 4 is what onActivityResult checks before reloading.
            this.startActivityForResult(intent, 4);
        }
    }

    private void reloadList() {
        // A new adapter is built from each query, so the list reflects changes the editors have
        // saved.
        adapter = new EventListAdapter(this, ClockInfoManager.queryWhere(this.db, "MType<10 or MType=12"),this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void btnClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks the request code rather than the result, so the list reloads even when the editor
        // closed without saving.
        if (4 == requestCode) {
            this.reloadList();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.pendingDeleteId > 0) {
            ClockInfoManager.deleteById(db, this.pendingDeleteId);
            // Type 12 clocks have dependent rows found by action id, and those are removed along
            // with the clock itself.
            if(pendingClock != null && pendingClock.type == 12){
            	ClockInfoManager.deleteByActionId(db, this.pendingDeleteId);
            }
            // Music rows are matched on the mClockId column.
            MusicManager.deleteWhere(db,
                    " mClockId=" + pendingDeleteId);
            this.reloadList();
            this.pendingDeleteId = -1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.listviewactivity);
        listView = (ListView) this.findViewById(R.id.com_listview);
        db = DatabaseHelper.getDatabase(this);
        this.reloadList();
        listView.setOnItemClickListener(this);
        this.titleView = (TextView) this.findViewById(R.id.title);
        titleView.setText("所有闹钟");

        okButton = (Button) this.findViewById(R.id.btn_ok);
        // This screen has no add action; btnClicked handles only cancel.
        okButton.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long rowId) {
        ClockEntity clock = (ClockEntity) ((Adapter) parent.getAdapter())
                .getItem(position);
        this.startEdit(clock);
    }

}
