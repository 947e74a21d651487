package app.so.util.view.netlistview;

/**
 * Told by NetListView when the user has reached the end of the list and the next page is wanted.
 */
public interface OnLoadListener {

	/**
	 * type is always NetListView's LOAD_MORE (1).
	 */
	public abstract void onLoad(int type);

}
