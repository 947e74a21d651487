package app.so.util.view.netlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView for server lists that come in pages: once the last row is shown it asks its listener
 * for the next page, and its footer tells whether a page is loading or there is no more data.
 */
public class NetListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * The only type this view ever passes to onLoad.
	 */
	private static final int LOAD_MORE = 1;

	private OnLoadListener loadListener = null;
	private TextView footer;
	/**
	 * Blocks repeat requests while onScroll keeps firing at the end; only onLoadComplete or
	 * onNoMoreData clears it.
	 */
	private boolean loading = false;
	private boolean noMore = false;

	public NetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 16, 0, 16);
		footer.setText("");
		// Added in the constructor, before any adapter is set, and not selectable.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	// The page asked for has arrived (or a new search starts over), so the end may ask again.
	public void onLoadComplete() {
		loading = false;
		noMore = false;
		footer.setText("");
	}

	/**
	 * No more requests go out until onLoadComplete is called again.
	 */
	public void onNoMoreData() {
		loading = false;
		noMore = true;
		footer.setText("没有更多数据了");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only rows of data count: the footer alone (an empty list) never asks for a page.
		if (totalItemCount > getFooterViewsCount() + getHeaderViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& !loading && !noMore && loadListener != null) {
			// Set before the listener is called, so a scroll callback fired during onLoad cannot
			// ask twice.
			loading = true;
			footer.setText("正在加载...");
			loadListener.onLoad(LOAD_MORE);
		}
	}
}
