/*
 * Saves a new sub-category typed into the add dialog. It builds a Memo under the chosen Note,
 * takes the next id from MemoDao, stores it, and appends it to the Note's in-memory entries.
 */
package app.so.clock.android.account.adapter;

import android.content.DialogInterface;
import android.widget.EditText;

import app.so.clock.android.dao.MemoDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.clock.android.model.Memo;
import app.so.clock.android.model.Note;

final class AddClassDialogListener implements DialogInterface.OnClickListener {
	final AccountTypeAdapter2 adapter;
	private final EditText input;
	private final Note type;

	AddClassDialogListener(AccountTypeAdapter2 adapter,EditText input,Note type) {
		this.adapter = adapter;
		this.input = input;
		this.type = type;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface,int paramInt) {
		String name = this.input.getText().toString();
		// Empty input is ignored, and the dialog simply closes.
		if (name != null && name.length() > 0) {
			Memo m = new Memo();
			m.type = type.id;
			m.remark = type.title;
			m.title = name;
			// The id is fetched before save, so the stored row and the in-memory Memo carry the
			// same id.
			m.id = MemoDao.getNextId(DatabaseHelper.getDatabase(adapter.context));
			MemoDao.save(m, DatabaseHelper.getDatabase(adapter.context));
			type.entries.add(m);
			// Marks the category open. On the refresh its entry list is no longer empty, so
			// getView keeps sortOrder at 1 and shows the new row.
			type.sortOrder = 1;
			adapter.notifyDataSetChanged();
		}
	}

}
