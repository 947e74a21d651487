/*
 * Returned by DownAppServer.onBind; it only holds that service, passed in twice, in its two
 * fields.
 */
package app.so.util.thread;

import android.os.Binder;

public final class DownBinder extends Binder
{
	final DownAppServer service;	
	DownAppServer serviceRef;
	public DownBinder(DownAppServer service,DownAppServer serviceRef) 
	{
		this.service = service;
		this.serviceRef = serviceRef;
	}
}
