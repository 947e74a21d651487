/*
 * Lists account types (Note objects). Each row has a title, an open/close icon, a delete button
 * and a nested list of its categories (Note.entries) backed by an AccountCategoryAdapter.
 * Note.sortOrder serves as the expanded flag: TypeToggleListener flips it between 0 and 1 and
 * refreshes, and getView shows or hides the nested list from it. Deleting goes through
 * TypeDeleteClickListener, which sets selectedType and opens a dialog, and then
 * DeleteTypeConfirmListener, which removes the type and its categories.
 */
package app.so.clock.android.account.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Note;
import app.so.util.common.ViewSizeUtils;

import java.util.ArrayList;

public final class AccountTypeAdapter extends BaseAdapter {
    /**
     * Type waiting for delete confirmation. It is set before the dialog opens because
     * DeleteTypeConfirmListener reads it.
     */
    Note selectedType = null;
    DialogInterface.OnClickListener deleteListener = new DeleteTypeConfirmListener(this);
    Context context;
    ArrayList items;

    public AccountTypeAdapter(Context context, ArrayList arrayGroupItems) {
        this.context = context;
        this.items = arrayGroupItems;
    }

    public final int getCount() {
        // A null list counts as empty.
        return this.items != null ? this.items.size() : 0;
    }

    public final Object getItem(int arg0) {
        return this.items.get(arg0);
    }

    public final long getItemId(int arg0) {
        return (long) arg0;
    }

    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        View v = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.accounttypedelitem, null);
        AccountTypeHolder mHolder = new AccountTypeHolder((byte) 0);
        mHolder.imageView = (ImageView) v.findViewById(R.id.img_icon);
        mHolder.titleView = (TextView) v.findViewById(R.id.txt_title);
        mHolder.listView = (ListView) v.findViewById(R.id.lv_list);
        mHolder.button = (Button) v.findViewById(R.id.btn_add);
        mHolder.layoutView = (LinearLayout) v.findViewById(R.id.lv_layout);
        Note item = (Note) getItem(arg0);
        if (item != null) {
            mHolder.titleView.setText(item.title);
            // The nested list gets its own adapter and is sized to its content with fitListHeight,
            // so all entries show inside the row.
            if (item.entries.size() > 0) {
                AccountCategoryAdapter adapter = new AccountCategoryAdapter(this.context, item.entries);
                mHolder.listView.setAdapter(adapter);
                ViewSizeUtils.fitListHeight(mHolder.listView);
            } else {
                // A type with no entries is forced to collapse. If the toggle sets an empty type
                // to 1, the next getView resets it to 0.
                item.sortOrder = 0;
            }
            if (item.sortOrder == 1) {
                mHolder.imageView.setImageResource(R.drawable.open);
                mHolder.listView.setVisibility(View.VISIBLE);
            } else {
                mHolder.imageView.setImageResource(R.drawable.close);
                mHolder.listView.setVisibility(View.GONE);
            }
            // One listener is shared by the icon, the title and the row layout, so tapping any of
            // them toggles the same position.
            TypeToggleListener li = new TypeToggleListener(this, arg0);
            mHolder.imageView.setOnClickListener(li);
            mHolder.titleView.setOnClickListener(li);
            mHolder.layoutView.setOnClickListener(li);
            mHolder.button.setOnClickListener(new TypeDeleteClickListener(this, arg0));
        }
        return v;
    }
}
