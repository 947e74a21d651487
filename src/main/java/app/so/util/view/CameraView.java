/*
 * Shows a live camera preview in a SurfaceView and ties the camera to the surface lifecycle.
 * surfaceCreated opens the camera, surfaceChanged configures picture format, preview size and
 * orientation and starts the preview, and surfaceDestroyed releases it; releaseCamera may also be
 * called directly. The previewing flag records whether stopPreview is needed first. A preview
 * callback must be set before the surface changes to take effect, and a capture callback is read
 * by CameraPictureCallback.
 */
package app.so.util.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.client.android.camera.CameraConfigurationUtils;

public final class CameraView extends SurfaceView implements SurfaceHolder.Callback
{
	private SurfaceHolder holder = null;
	private Camera camera = null;
	private boolean previewing = false;
	BitmapCallback captureCallback = null;
	Camera.PreviewCallback previewCallback = null;
	public Context context = null;
	
	public CameraView(Context context) 
	{
		super(context);
		this.context = context;
		holder = getHolder();
        holder.addCallback(this);
        // Push-buffer type is needed for camera preview on old platform versions; newer ones set
        // it automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	/**
	 * Can be called repeatedly: with no camera held it only clears previewing.
	 */
	public final void releaseCamera()
	{
		if(camera!=null)
		{
			if(previewing)
			{
				// The preview callback is cleared before stopping so no frame reaches it after
				// release.
				camera.setPreviewCallback(null);
				camera.stopPreview();
			}
			camera.release();
			camera = null;
		}
		previewing = false;
	}
	
	/**
	 * Does nothing while a camera is held; on failure camera stays null and later camera work is
	 * skipped.
	 */
	private void openCamera()
	{
		if(camera==null)
		{
			try
			{
				camera = Camera.open();
			}
			catch(Exception e)
			{
				Log.i("surfaceCreated",e.getMessage());
				camera = null;
			}
		}
	}
	
	public final void requestFocus(Camera.AutoFocusCallback callback)
	{
		if(camera!=null)
		{
			try
			{
				camera.autoFocus(callback);
			}
			catch(Exception e)
			{
				Log.i("reqCamFocus",e.getMessage());
			}
		}
	}
	
	public final void setPreviewCallback(Camera.PreviewCallback callback)
	{
		this.previewCallback = callback;
	}
	
	public final void setCaptureCallback(BitmapCallback callback)
	{
		this.captureCallback = callback;
	}
	
	private Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
    	// Opens here too in case surfaceCreated did not get the camera, e.g. after an earlier
    	// failure released it.
    	if (camera==null)
        {
    		openCamera();
        }
    	try
    	{
    		if (camera != null)
            {
            	if (previewing)
            	{
	                // The preview is stopped before parameters or the display change.
	                camera.stopPreview();
	            }
            	Camera.Parameters parameters = camera.getParameters();
            	parameters.setPictureFormat(ImageFormat.JPEG);
            	// findBestPreviewSizeValue picks, from the camera's supported sizes, one that
            	// suits this screen resolution.
            	com.google.zxing.client.CameraConfigurationManager screenPoint = new com.google.zxing.client.CameraConfigurationManager(context);
            	Point bestPoint = CameraConfigurationUtils.findBestPreviewSizeValue(parameters, screenPoint.getScreenResolution());
            	parameters.setPreviewSize(bestPoint.x,bestPoint.y);
            	
            	Configuration conf = getResources().getConfiguration();
        		
            	// Portrait gets a 90 degree display rotation to match the back camera's landscape
            	// sensor; the orientation parameter is set as well for devices that read it.
            	if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) 
            	{
            		parameters.set("orientation", "landscape");  
            		camera.setDisplayOrientation(0);
                } 
            	else 
            	{
            		parameters.set("orientation", "portrait");
            		camera.setDisplayOrientation(90);
            	}
            	
            	// Parameters are applied, then the display and preview callback attached, before
            	// startPreview; previewing true makes the next change or release stop it first.
            	camera.setParameters(parameters);
                camera.setPreviewDisplay(this.holder);
                if(previewCallback!=null) camera.setPreviewCallback(previewCallback);
                camera.startPreview();
                previewing = true;
            }
    	}
    	catch(Exception e)
    	{
    		// Any failure releases the camera, so the next surfaceChanged opens it again.
    		Log.i("setCamera",e.getMessage());
    		releaseCamera();
    	}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) 
	{
		openCamera();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}
	

}
