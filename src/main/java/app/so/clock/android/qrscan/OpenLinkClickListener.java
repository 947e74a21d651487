/*
 * Dialog button listener that opens the decoded text as a URI with an ACTION_VIEW intent, then
 * clears the result flags and starts a fresh decode loop so scanning resumes.
 */
package app.so.clock.android.qrscan;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenLinkClickListener implements DialogInterface.OnClickListener {
	final CameraPreviewActivity activity;
	
	OpenLinkClickListener(CameraPreviewActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		Uri uri = Uri.parse(activity.resultUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);	
		
		activity.resultFound = false; 
		activity.finished = false;
		Thread t = new Thread(new DecodeLoop(activity));
		t.start();	
	
	}
}
