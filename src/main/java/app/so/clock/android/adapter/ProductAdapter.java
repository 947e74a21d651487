/*
 * Lists ProductItem entries with an icon, a title and a summary. getView recycles a row tagged
 * with a ProductHolder or inflates product_item. It then picks the icon source in order: a
 * resource id, then an already held drawable, or else an ImageLoadTask started on iconUrl with the
 * row's image view and the item.
 */
package app.so.clock.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.update.ProductItem;
import app.so.util.thread.ImageLoadTask;

import java.util.ArrayList;

public final class ProductAdapter extends BaseAdapter {

	private Context context;
	ArrayList items;

	public ProductAdapter(Context mctx, ArrayList albums) {
		this.context = mctx;
		this.items = albums;
	}

	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	public final Object getItem(int index) {
		// Out-of-range indices yield null, which the cast in getView passes on unchecked.
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public final long getItemId(int index) {
		return index;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {

		ProductHolder holder;
		
		if (convertView != null && convertView.getTag() != null) {
			holder = (ProductHolder) convertView.getTag();
		} else {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.product_item, null);
			holder = new ProductHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(holder);
		}
		
		final ProductItem prod = (ProductItem) this.getItem(index);
		
		// Zero means no resource id; a nonzero iconRes wins over any drawable the item also holds.
		if (prod.iconRes != 0) {
			holder.image.setImageResource(prod.iconRes);
		}else if (prod.drawable != null) {
			holder.image.setImageDrawable(prod.drawable);
		}else {
			// The task gets the row's current image view, and each bind of an item with neither a
			// resource nor a drawable starts a separate task.
			new ImageLoadTask(context, holder.image,prod).execute(prod.iconUrl);
		}
		
		
		holder.title.setText(prod.title);
		holder.info.setText(prod.summary);
		
		return convertView;
	}
}
