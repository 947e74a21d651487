/*
 * Background loop that decodes the latest preview frame until finished is set, sleeping 100 ms
 * while no frame exists or a result is pending. On the first non-empty text it marks resultFound,
 * sends it as message 2 and exits.
 */
package app.so.clock.android.qrscan;

import android.os.Message;
import android.util.Log;

final class DecodeLoop implements Runnable {
	final CameraPreviewActivity activity;
	
	DecodeLoop(CameraPreviewActivity activity) {		
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		
		activity.resultFound = false;
		activity.finished = false;
		
		while (!activity.finished) {
			if (activity.frameData != null && !activity.resultFound) {
				String rawResult = activity.decodeFrame(activity.frameData, activity.previewSize.x,activity.previewSize.y);
					// Null or empty text is not reported; the loop simply tries the next frame.
					if (rawResult != null && !rawResult.equals("")
							   && rawResult.length() > 0) {
						   Log.e("Camer Preview", rawResult);
							  
						   activity.resultFound = true;
					       Message msg = new Message();
						   msg.what = 2;
						   msg.obj = rawResult;
						   activity.handler.sendMessage(msg);
						   break ;
					}
		        } else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}	
		}	
	}
	
}
