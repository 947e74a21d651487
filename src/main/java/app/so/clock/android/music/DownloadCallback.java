/*
 * Callback that receives a status code and the Account record a download produced.
 */
package app.so.clock.android.music;

import app.so.clock.android.model.Account;

public abstract interface DownloadCallback {
	public abstract void onDownloadResult(int status, Account record);
}
