/*
 * Dialog button handler that opens the photo-taking screen, but only when external storage is
 * mounted.
 */
package app.so.clock.android.activitys;

import android.content.DialogInterface;
import android.content.Intent;

import app.so.clock.android.R;
import app.so.util.common.DialogUtils;
import app.so.util.file.FileStorage;

final class CameraClickListener implements DialogInterface.OnClickListener{
	final HelpActivity activity;
	CameraClickListener(HelpActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(!FileStorage.isExternalStorageMounted()){//sdcard尚未挂载
	    	// Without mounted storage, an alert titled with the app name says the camera feature
	    	// needs an SD card, and no activity starts.
	    	DialogUtils.showAlert(activity, activity.getResources().getString(R.string.app_name), "拍照功能需要sd卡支持.", null);
	    	return;
	    }
		Intent paizaoIntent = new Intent(activity, PaiZaoActivity.class);
		activity.startActivity(paizaoIntent);
	}
}
