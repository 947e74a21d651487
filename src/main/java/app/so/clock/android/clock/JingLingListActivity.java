/*
 * Shows every stored dated note from JingLingManager.findAll in a list and routes user actions
 * back through onNoteAction. Action 1 saves a changed note, action 2 opens the editor for it, and
 * action 3 asks before deleting it. The editor is always started with request code 3, and any
 * result code 3 reloads the list. The pending delete id links the delete prompt to the dialog
 * callback. When the list starts empty, the editor for a new note opens straight away.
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
import app.so.clock.android.clock.adapter.NoteActionListener;
import app.so.clock.android.clock.adapter.NoteListAdapter;
import app.so.clock.android.dao.JingLingManager;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Setting;
import app.so.util.common.DialogUtils;

import java.util.ArrayList;

/**
 * <p>
 * 自设静铃管理类
 * </p>
 */
public class JingLingListActivity extends BaseActivity implements DialogInterface.OnClickListener,AdapterView.OnItemClickListener,NoteActionListener{
    /**
     * <p>
     * 列表显示控件
     * </p>
     */
	private ListView listView;
	/**
	 * <p>
	 * 标题
	 * </p>
	 */
	private TextView titleView;
	/**
	 * <p>
	 * 列表适配器
	 * </p>
	 */
	NoteListAdapter adapter = null;
	/**
	 * <p>
	 * 当前数据库对象
	 * </p>
	 */
	SQLiteDatabase db = null;
	/**
	 * <p>
	 * 自设静铃<code>ArrayList</code>
	 * </p>
	 */
	ArrayList events = null;
	/**
	 * <p>
	 * 删除对话标监听
	 * </p>
	 */
	DialogInterface.OnClickListener deleteListener = new JingLingListDeleteListener(this);
	/**
	 * <p>
	 * 待删除的自设静铃Id
	 * </p>
	 */
	private int pendingDeleteId = -1;

	/**
	 * <p>
	 * 实例化编辑Activity界面
	 * </p>
	 * @param note 自设静铃
	 */
	private void openEditor(Setting note) {

		// A null note is ignored, so an item without a Setting opens nothing.
		if (note != null) {
			Intent intent = new Intent(this, JingLingEditActivity.class);
			Bundle bundle = new Bundle();
			// Only the id is passed, and the editor reloads the record from the database itself.
			bundle.putInt("id", note.id);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3);
		}

	}
	/**
	 * <p>
	 * 打开新自设静铃编辑界面
	 * </p>
	 */
	private void openNewEditor(){
		Intent intent = new Intent(this, JingLingEditActivity.class);
		// With no extras the editor gets a null bundle and starts a new note dated tomorrow.
		startActivityForResult(intent, 3);
	}
	
	/**
	 * <p>
	 * 重新加载自设静铃列表
	 * </p>
	 */
	private void reloadList(){
		
		// A fresh adapter is built on each reload instead of changing the old one's data.
		events = JingLingManager.findAll(db);
		adapter = new NoteListAdapter(this, events, this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * <p>
	 * 实现<code>NoteActionListener</code>的方法
	 * </p>
	 * @param actionId 行为Id
	 * @param note 自设静铃
	 */
	@Override
	public final void onNoteAction(int actionId, Setting note) {

		if(note == null)
			return;
		// Any action other than 1, 2 or 3 is ignored.
		switch (actionId) {
		case 1: //选择动作
			//更新事件
			JingLingManager.update(note, db);
			reloadList();
			break;
		case 2:   //自设静铃编辑动作
			openEditor(note);
			break;
		case 3:  //自设静铃删除动作
			// The id is held until the dialog answers; this activity and deleteListener are both
			// handed to the dialog, and onClick below deletes that id.
			pendingDeleteId = note.id;
			DialogUtils.showChoiceAlert(this, this.getResources().getString(R.string.app_name),
					this.getResources().getString(R.string.str_confirm_delevent),
					this, deleteListener);
			break;
		default:
			break;
		}
	}
	/**
	 * <p>
	 * 按钮事件响应
	 * </p>
	 * @param v 按钮部件
	 */
	public void btnClicked(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			//打开新自设静铃编辑界面
			openNewEditor();
			break;
		case R.id.btn_cancel:
			//关闭当前Activity
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// requestCode is not checked, so any screen that returns 3 triggers a reload.
		if (3 == resultCode) {
			reloadList();
		}
	}
	/**
	 * <p>
	 * 事件对话框确认删除动作
	 * </p>
	 * @param dialog 事件对话框对象
	 * @param which 选择事件
	 */
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		// Only a positive pending id is deleted. Resetting it to -1 afterwards makes a repeated
		// callback do nothing.
		if (pendingDeleteId > 0) {
			JingLingManager.deleteById(db, pendingDeleteId);
			reloadList();
			pendingDeleteId = -1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listviewactivity);
		listView = (ListView) this.findViewById(R.id.com_listview);
		db = DatabaseHelper.getDatabase(this);
		events = JingLingManager.findAll(db);
		adapter = new NoteListAdapter(this,events, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		titleView = ((TextView) this.findViewById(R.id.title));
		titleView.setText("自设静铃管理");
		((Button) this.findViewById(R.id.btn_ok)).setText("新增");
		// An empty or null list opens the new-note editor at once; when the editor saves, result 3
		// brings the new row back here.
		if (events == null || events.size() == 0) {
			openNewEditor();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each list item is expected to be a Setting, because openEditor receives the adapter item
		// after a cast.
		openEditor((Setting)((Adapter)parent.getAdapter()).getItem(position));
	}
	
	
	
	
}
