/*
 * Decodes the image bytes the camera delivers after a capture into a Bitmap and passes it to
 * CameraView's capture callback, if one is set. Decoding failures, including running out of
 * memory, are only logged.
 */
package app.so.util.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

final class CameraPictureCallback implements Camera.PictureCallback
{
	final CameraView cameraView;
	
	CameraPictureCallback(CameraView cameraView)
	{
		this.cameraView = cameraView;
	}
	
	@Override
	public final void onPictureTaken(byte[] data, Camera camera) 
	{
		try
		{
			Log.i("PictureCallback", "onPictureTaken");
			Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
			if(bm!=null)
			{
				Log.i("PictureCallback", "bm is not null");
				if(cameraView.captureCallback!=null) cameraView.captureCallback.onBitmapCaptured(bm);
			}
			else
			{
				Log.i("PictureCallback", "创建相片失败");
			}
		}
		catch(OutOfMemoryError e)
		{
			// A picture too large to decode is logged instead of ending the app, and the callback
			// is not called.
			Log.i("PictureCallback", e.getMessage());
		}
		catch(Exception e)
		{
			Log.i("PictureCallback", e.getMessage());
		}
	}

}
