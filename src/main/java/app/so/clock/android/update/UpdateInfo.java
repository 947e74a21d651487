package app.so.clock.android.update;

import java.util.ArrayList;

/**
 * What the update server answered: the advert or new version (title, message, download URLs,
 * download mode), the brand page URL, and the server's product list.
 */
public final class UpdateInfo {
	/**
	 * Stays 0 until the server's answer sets it.
	 */
	public int version = 0;
	public String title;
	public String message;
	public String downloadUrl;
	public String backupUrl;
	public int size = 0;
	// 1 = download at once without asking
	public int downloadMode = 0;
	public int open = 0;
	public String pinPaiUrl;
	/**
	 * Starts as an empty list rather than null, so a server answer without products still
	 * iterates.
	 */
	public ArrayList<ProductItem> products = new ArrayList<ProductItem>();
}
