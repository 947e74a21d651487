/*
 * Lists category titles (Memo objects), each with an icon whose visibility follows the public
 * visible flag. The flag is read in each getView call, so changing it affects only rows built
 * afterwards. Rows already on screen change once notifyDataSetChanged or a redraw rebuilds them.
 */
package app.so.clock.android.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Memo;

import java.util.ArrayList;

public final class AccountTypeExAdapter extends BaseAdapter {
    public boolean visible = true;
    private Context context;
    ArrayList items;

    public AccountTypeExAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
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
        View v = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.accounttypeexitem, null);
        TypeExHolder mHolder = new TypeExHolder((byte) 0);
        mHolder.iconView = (ImageView) v.findViewById(R.id.btn_set);
        mHolder.titleView = (TextView) v.findViewById(R.id.txt_title);
        // The icon is only ever hidden here. Each call starts from a newly inflated row, so no
        // hidden state carries over from another row.
        if (!this.visible) {
            mHolder.iconView.setVisibility(View.GONE);
        }
        Memo item = (Memo) getItem(arg0);
        if (item != null) {
            mHolder.titleView.setText(item.title);
        }
        return v;
    }
}
