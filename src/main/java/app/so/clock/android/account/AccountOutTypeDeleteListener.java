/*
 * Deletes the label selected in the owning AccountOutTypeActivity through NoteDao.deleteById,
 * using its id, then refreshes that activity. When no label is selected, a click does nothing,
 * whichever button was pressed.
 */
package app.so.clock.android.account;

import android.content.DialogInterface;

import app.so.clock.android.dao.NoteDao;
import app.so.clock.android.model.Label;

final class AccountOutTypeDeleteListener implements DialogInterface.OnClickListener {

	final AccountOutTypeActivity activity;

	AccountOutTypeDeleteListener(AccountOutTypeActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    	Label selected = activity.selectedType;
    	if (selected != null) {
			NoteDao
					.deleteById(activity.database,
							selected.id);
			activity.refresh();
		}
    }

}
