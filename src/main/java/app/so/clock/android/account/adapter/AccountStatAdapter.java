/*
 * Lists CategorySum totals, one row per category with its name and total amount. Each getView call
 * inflates a new row and fills a TitleInfoHolder.
 */
package app.so.clock.android.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.CategorySum;
import app.so.util.common.NumberUtils;

import java.util.ArrayList;

public final class AccountStatAdapter extends BaseAdapter {
    private Context context;
    ArrayList items;

    public AccountStatAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public final int getCount() {
        // items must not be null, because size() is called on it directly.
        return this.items.size();
    }

    public final Object getItem(int arg0) {
        return this.items.get(arg0);
    }

    public final long getItemId(int arg0) {
        return (long) arg0;
    }

    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        View v = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.accountstatitem, null);
        TitleInfoHolder mHolder = new TitleInfoHolder((byte) 0);
        mHolder.titleView = (TextView) v.findViewById(R.id.txt_title);
        mHolder.infoView = (TextView) v.findViewById(R.id.txt_info);
        CategorySum item = (CategorySum) getItem(arg0);
        if (item != null) {
            mHolder.titleView.setText(item.name);
            // total is in hundredths and split with /100 and %100. For example, 4321 is shown as
            // 43.21.
            mHolder.infoView.setText(String.valueOf(item.total / 100) + "." + NumberUtils.twoDigits(item.total % 100));
        }
        return v;
    }
}
