/*
 * Loads an image from a URL string on a background thread and shows it in an ImageView. The
 * address is the first execute argument; onPostExecute substitutes the noimg resource when loading
 * gives nothing, then hands the drawable to the callback before setting it on the view.
 */
package app.so.util.thread;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import app.so.clock.android.R;

import java.io.IOException;
import java.net.URL;

public final class ImageLoadTask extends AsyncTask
{
	ImageView imageView;
	Context context;
	DrawableCallback callback;
	boolean loaded = false;
	
	public ImageLoadTask(Context context,ImageView imageView,DrawableCallback callback)
	{
		this.imageView = imageView;
		this.callback = callback;
		this.context = context;
	}
	
	/**
	 * Any failure, from a malformed address to a stream error, yields null instead of an
	 * exception.
	 */
	private static Drawable loadDrawable(String imageUrl) 
	{
		Drawable drawable = null;
		try 
		{
			URL url = new URL(imageUrl);
		    drawable = Drawable.createFromStream(url.openStream(), "image.jpg");
		} 
		catch (IOException e) 
		{
		    
		    
		} 
		catch (Exception e) 
		{
		   
		}
		return drawable;
	}
	
	@Override
	protected final Object doInBackground(Object... params) 
	{
		return loadDrawable((String)params[0]);
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		Drawable d = (Drawable)result;
		// The fallback needs a context; with none, a failed load leaves the view and callback
		// untouched.
		if(d==null && context!=null)
		{
			d = context.getResources().getDrawable(R.drawable.noimg);
		}
		if(d!=null)
		{
			if(callback!=null) callback.onDrawableLoaded(d);
			if(imageView!=null)
			{
				imageView.setImageDrawable(d);
				imageView.setVisibility(View.VISIBLE);
			}
			// loaded stays false unless some drawable was delivered.
			loaded = true;
		}
	}
	
}
