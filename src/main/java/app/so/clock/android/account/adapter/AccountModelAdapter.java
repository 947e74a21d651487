/*
 * Shows Bill records as selectable rows, each with a check icon, a title and an info text at 14sp.
 * The icon reflects status; the adapter only reads status and never changes it. Each getView call
 * inflates a new row and fills a ModelHolder.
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
import app.so.clock.android.model.Bill;

import java.util.ArrayList;

public final class AccountModelAdapter extends BaseAdapter {

    private Context context;
    ArrayList items;

    public AccountModelAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public final int getCount() {
        // items is used without a null check, so the list passed in must not be null.
        return this.items.size();
    }

    public final Object getItem(int arg0) {
        return this.items.get(arg0);
    }

    public final long getItemId(int arg0) {
        return (long) arg0;
    }

    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        View v = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.accountmodelitem, null);
        ModelHolder mHolder = new ModelHolder((byte) 0);
        mHolder.titleView = (TextView) v.findViewById(R.id.txt_title);
        mHolder.infoView = (TextView) v.findViewById(R.id.txt_info);
        mHolder.iconView = (ImageView) v.findViewById(R.id.img_icon);
        Bill item = (Bill) getItem(arg0);
        if (item != null) {
            // Status 1 shows the checked icon; any other value, including 0, shows the unchecked
            // one.
            if (item.status == 1) {
                mHolder.iconView.setImageResource(R.drawable.schecked);
            } else {
                mHolder.iconView.setImageResource(R.drawable.scheckno);
            }
            mHolder.titleView.setText(item.title);
            mHolder.infoView.setText(item.info);
            mHolder.titleView.setTextSize(14.0f);
            mHolder.infoView.setTextSize(14.0f);
        }
        return v;
    }
}
