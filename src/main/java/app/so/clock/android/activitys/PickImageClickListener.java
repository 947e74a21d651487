/*
 * Dialog button handler that launches the system image picker on external media images.
 */
package app.so.clock.android.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class PickImageClickListener implements DialogInterface.OnClickListener {
	final HelpActivity activity;
	PickImageClickListener(HelpActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent photoPickerIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The selection comes back through the help activity's onActivityResult under request code
		// 10, so the check there must use the same number.
		activity.startActivityForResult(photoPickerIntent , 10);
	}
}
