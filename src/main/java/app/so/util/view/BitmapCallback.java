/*
 * Receives the bitmap decoded from a picture taken through CameraView.
 */
package app.so.util.view;

import android.graphics.Bitmap;

public interface BitmapCallback 
{
	public void onBitmapCaptured(Bitmap bm);
}
