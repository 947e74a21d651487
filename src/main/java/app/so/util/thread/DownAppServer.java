/*
 * Downloads an app package in a started service and reports progress through a notification.
 * onStart takes the address, name, backup address and id from the intent and runs a DownTask,
 * which hands this service to the fetcher as its callback. Each callback only rewrites the shared
 * notifyText and posts message 1, so DownHandler redraws the notification from the service fields;
 * DownTask later sets apkPath.
 */
package app.so.util.thread;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import app.so.util.download.HttpCallback;

public class DownAppServer extends Service implements HttpCallback 
{
	int downloadId = 0;
	String apkPath = null;
	String url;
	private String appName;
	String bakUrl;
	String notifyText = "";
	Handler handler = new DownHandler(this);
	int lastPercent = 0;
	
	@Override
	public void onProgress(int received, int len, int total)
	{
		// Whole percent of the total, e.g. 512 of 2048 bytes gives 25.
		int percent = received*100/total;
		// Only a changed percent reposts, so the notification is rebuilt at most once per percent
		// step.
		if(percent==lastPercent) return;
		lastPercent = percent;
		notifyText = "当前下载进度:"+percent+"%";
		handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onStart2(int id, String url)
	{
		notifyText = "开始下载:"+url;
		handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onError(int id, String data, String msg)
	{
		notifyText = "下载失败:"+msg+" 路径:"+data;
		handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onSuccess(String data)
	{
		notifyText = "下载完毕："+data+"%";
		handler.sendEmptyMessage(1);
	}
	
	public DownAppServer()
	{
		
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		return new DownBinder(this,this);
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) 
	{
		super.onStart(intent, startId);
		Log.i("DownAppServer", "onStart");
		
		if (intent!=null)
		{
			// Reset so a percent left from an earlier download does not suppress this one's first
			// matching report.
			lastPercent = 0;
			url = intent.getStringExtra("app.so.util.thread.DownAppServer.url");
			appName = intent.getStringExtra("app.so.util.thread.DownAppServer.name");
			bakUrl = intent.getStringExtra("app.so.util.thread.DownAppServer.bakurl");
			// Without an id extra the previous download's id is kept, so its notification slot is
			// reused.
			downloadId = intent.getIntExtra("id", downloadId);
			Log.i("DownAppServer", "url:"+url+" name:"+appName);
			if (url!=null && url.indexOf("http://")==0)
			{
				new DownTask(this,this,url,appName).execute();
			}
		}
	}
}
