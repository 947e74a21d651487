/*
 * Lists the categories (Memo objects) of one account type, one row each with its title and a
 * delete icon. Tapping the icon runs CategoryDeleteClickListener, which stores the row in
 * selectedCategory and opens a confirm dialog. Confirming runs DeleteCategoryConfirmListener,
 * which deletes the category from the database and from items, then refreshes the list.
 * selectedCategory has to be set before deleteListener fires.
 */
package app.so.clock.android.account.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Memo;

import java.util.ArrayList;

public final class AccountCategoryAdapter extends BaseAdapter {
    /**
     * Category waiting for delete confirmation. CategoryDeleteClickListener writes it and
     * DeleteCategoryConfirmListener reads it.
     */
    Memo selectedCategory = null;
    DialogInterface.OnClickListener deleteListener = new DeleteCategoryConfirmListener(this);
    Context context;
    ArrayList items;

    public AccountCategoryAdapter(Context context, ArrayList arrayChildItems) {
        this.context = context;
        this.items = arrayChildItems;
    }

    public final int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return this.items != null ? this.items.size() : 0;
    }

    public final Object getItem(int arg0) {
        return this.items.get(arg0);
    }

    public final long getItemId(int arg0) {
        return (long) arg0;
    }

    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        // A new row is inflated on every call and the recycled view arg1 is ignored.
        View v = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.accounttypeexdelitem, null);
        CategoryHolder mHolder = new CategoryHolder((byte) 0);
        mHolder.iconView = (ImageView) v.findViewById(R.id.btn_set);
        mHolder.titleView = (TextView) v.findViewById(R.id.txt_title);
        Memo item = (Memo) getItem(arg0);
        if (item != null) {
            mHolder.titleView.setText(item.title);
        }
        // Each row gets its own listener that remembers its position, so the delete targets the
        // tapped row.
        mHolder.iconView.setOnClickListener(new CategoryDeleteClickListener(this, arg0));
        return v;
    }
}
