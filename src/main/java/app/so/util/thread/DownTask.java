/*
 * Fetches package bytes off the main thread, saves them under a .apk name and then requests
 * installation. doInBackground tries the address, then a .zip variant of it, then the service's
 * backup address, stopping at the first that returns data; progress from each attempt goes to the
 * service's callbacks. onPostExecute records the saved path on the service, posts a notification
 * and sends an ok or fail broadcast.
 */
package app.so.util.thread;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import app.so.util.common.ApkInstaller;
import app.so.util.download.HttpFetcher;
import app.so.util.file.FileStorage;

final class DownTask extends AsyncTask
{
	final DownAppServer service;
	
	Context context;
	String url;
	String fileName;
	String savedPath;
	
	public DownTask(DownAppServer service,Context context,String url,String fileName)
	{
		this.service = service;
		this.context = context;
		this.url = url;
		this.fileName = fileName;
	}

	
	@Override
	protected final Object doInBackground(Object... arg0) 
	{
		String savePath = null;
		byte[] data = null;
		if (url !=null && url.length()>0 && url.toLowerCase().indexOf("http://")==0)
		{
			HttpFetcher fetcher = new HttpFetcher();
			data = fetcher.fetch(service.downloadId,url, service);
			if (data==null)
			{
				if (url.toLowerCase().indexOf(".apk")>0)
				{
					String halfUrl = url.replace(".apk", ".zip");
					data = fetcher.fetch(service.downloadId,halfUrl,service);
				}
			}
			// The backup is tried only when both earlier fetches gave null.
			if (data==null && service.bakUrl!=null && service.bakUrl.indexOf("http://")==0)
			{
				data = fetcher.fetch(service.downloadId,service.bakUrl, service);
			}
			
			if (data!=null)
			{
				Log.i("downApp", "data:"+data.length);
				if (fileName!=null)
				{
					String nameTmp = fileName+".apk";
					savePath = FileStorage.saveAppFile(nameTmp, data);
				}
				else
				{
					// Without a name, the millisecond clock keeps generated names apart.
					String nameTmp = "a"+"_"+System.currentTimeMillis()+".apk";
					savePath = FileStorage.saveAppFile(nameTmp, data);
				}
				// A path counts only if the saved file reads back; otherwise null is returned just
				// as for a failed fetch.
				if (savePath!=null && FileStorage.canReadFile(savePath))
				{
					savedPath = savePath;
					Log.i("DownAppTask","mfileName："+savePath);
				}
				else
				{
					savePath = null;
					Log.i("DownAppTask","save file fail");
				}
			}
			else
			{
				Log.i("DownAppTask","down fail");
			}	
		}	
		else
		{
			Log.i("DownAppTask","url is fail");
		}
		return savePath;		
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		String savePath = (String)result;
		// savedPath is set only together with a non-null result, so it acts as a second copy of
		// the path.
		if(savePath==null) savePath = savedPath;
		if(savePath!=null)
		{
			// apkPath is set before the message is posted, so this notification already carries
			// the open-file intent.
			service.apkPath = savePath;
			service.notifyText = "下载成功!";
			service.handler.sendEmptyMessage(1);
			
			// Installation is requested before the ok broadcast; the fail branch broadcasts only
			// the address.
			ApkInstaller.install(context, savePath);
			Intent intent = new Intent();
			intent.setAction("app.so.util.thread.DownAppServer.downpppok");
			intent.putExtra("app.so.util.thread.DownAppServer.downpppfile", savePath);
			Log.i("DownAppTask","sendDownOkBroadcast");
			context.sendBroadcast(intent);
		}
		else
		{
			Intent intent = new Intent();
			intent.setAction("app.so.util.thread.DownAppServer.downpppfail");
			intent.putExtra("app.so.util.thread.DownAppServer.url", url);
			Log.i("DownAppTask","sendDownFailBroadcast");
			context.sendBroadcast(intent);
		}
	}

}
