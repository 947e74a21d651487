/*
 * Turns message 1 from DownAppServer and DownTask into a status notification built from the
 * service's current notifyText, downloadId, apkPath and url. The senders only change those shared
 * fields and post the message, leaving all notification work to this handler. Other message codes
 * are ignored.
 */
package app.so.util.thread;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.so.clock.android.R;

final class DownHandler extends Handler
{
	final DownAppServer service;
	DownHandler(DownAppServer service)
	{
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		switch (msg.what) 
		{
		case 1:
			NotificationManager nm = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm!=null)
			{
				// This Notification only carries icon, ticker and defaults into the builder below,
				// which replaces it.
				Notification notification = new Notification();
				notification.icon = R.drawable.ic_launcher;
				notification.tickerText = service.getResources().getString(R.string.app_name);
				notification.defaults = 0;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				
				Intent intent = new Intent();
				// Before a file is saved the intent is empty; once apkPath is set, tapping
				// broadcasts an open-file action with the path, address and id.
				if (service.apkPath!=null)
				{
					intent.setAction("app.so.util.thread.DownAppServer.openfile");
					intent.putExtra("app.so.util.thread.DownAppServer.downpppfile", service.apkPath);
					intent.putExtra("app.so.util.thread.DownAppServer.url", service.url);
					intent.putExtra("id",service.downloadId);
				}
				// downloadId as request code keeps one pending intent per download; recent Android
				// versions require an explicit mutability flag such as FLAG_IMMUTABLE.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(service,service.downloadId,intent,PendingIntent.FLAG_IMMUTABLE);
				
				notification = new Notification.Builder(service)
						.setSmallIcon(notification.icon)
						.setTicker(notification.tickerText)
						.setDefaults(notification.defaults)
						.setAutoCancel(true)
						.setContentTitle(service.getResources().getString(R.string.app_name))
						.setContentText(service.notifyText)
						.setContentIntent(pendingIntent)
						.build();
				// Reusing downloadId replaces the earlier notification, so progress updates in
				// place.
				nm.notify(service.downloadId, notification);
			}
			break;
		default:
			break;
		}
	}

}
