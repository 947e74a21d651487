/*
 * Plain holder for one song's catalogue fields as a song list page shows them, including its
 * already decoded icon bitmap.
 */
package app.so.clock.android.music;

import android.graphics.Bitmap;

/**
 * One song of a song list page.
 */
public final class PageItem {
	public int id;
	public String name;
	public String description;
	public int category;
	public int type;
	public int size;
	public int duration;
	public int downloadCount;
	public int score;
	public int status;
	public String url;
	public String remark;
	public String author;
	public String extra;
	public Bitmap icon;
}
