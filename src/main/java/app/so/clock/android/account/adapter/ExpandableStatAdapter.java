/*
 * Lists monthly summaries (MonthStat). Each row shows expense, income and a signed balance, plus
 * an expandable list of that month's bills. Every getView call loads the bills with
 * ItemDao.findByYearMonth, shows them through a nested AccountItemAdapter, and records in hasItems
 * whether any were found. ExpandClickListener later reads hasItems and expanded to decide what a
 * toggle shows. Tapping a bill opens AccountInfoActivity through OpenAccountInfoListener, which
 * needs context to be an Activity.
 */
package app.so.clock.android.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.dao.ItemDao;
import app.so.clock.android.db.DatabaseHelper;
import app.so.util.common.NumberUtils;
import app.so.util.common.ViewSizeUtils;

import java.util.ArrayList;

public final class ExpandableStatAdapter extends BaseAdapter {
    public static View cachedView = null;
    public boolean visible = true;
    Context context;
    ArrayList items;
    
    public ExpandableStatAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }
    
    public final int getCount() {
        return this.items.size();
    }
    
    public final Object getItem(int arg0) {
        return this.items.get(arg0);
    }
    
    public final long getItemId(int arg0) {
        return (long) arg0;
    }
    
    public final View getView(int arg0, View arg1, ViewGroup arg2) {
        // Each call inflates a new row and queries the bills again, so the nested list matches the
        // database as of that redraw.
        View v = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.account_statitem, null);
        StatHolder mHolder = new StatHolder((byte) 0);
        mHolder.titleView = (TextView) v.findViewById(R.id.txt_title);
        mHolder.inView = (TextView) v.findViewById(R.id.txt_in);
        mHolder.outView = (TextView) v.findViewById(R.id.txt_out);
        mHolder.balanceView = (TextView) v.findViewById(R.id.txt_jy);
        mHolder.listView = (ListView) v.findViewById(R.id.lv_data);
        mHolder.emptyView = (TextView) v.findViewById(R.id.txt_empty);
        mHolder.layoutView = (LinearLayout) v.findViewById(R.id.btn_bg);
        mHolder.arrowView = (ImageView) v.findViewById(R.id.btn_open);
        MonthStat item = (MonthStat) getItem(arg0);
        // The empty message is hidden here and is shown only by ExpandClickListener.
        mHolder.emptyView.setVisibility(View.GONE);
        if (item != null) {
            mHolder.titleView.setText(item.title);
            // Amounts are in hundredths. For example, expense 12050 splits into 120 and 50 under a
            // label and a line break.
            mHolder.outView.setText("支出:\r\n" + (item.expense / 100) + "." + NumberUtils.twoDigits(item.expense % 100));
            mHolder.inView.setText("收入:\r\n" + (item.income / 100) + "." + NumberUtils.twoDigits(item.income % 100));
            // The balance sign is written as text. A negative value is negated first: -305 becomes
            // 305 and splits into 3 and 5 before the minus is added.
            if (item.balance >= 0) {
                mHolder.balanceView.setText("结余:\r\n+" + (item.balance / 100) + "." + NumberUtils.twoDigits(item.balance % 100));
            } else {
                int balance = 0 - item.balance;
                mHolder.balanceView.setText("结余:\r\n-" + (balance / 100) + "." + NumberUtils.twoDigits(balance % 100));
            }
            // expanded carries the open state across rebuilds, because every rebuild inflates a
            // new row.
            if (item.expanded == 0) {
                mHolder.arrowView.setImageResource(R.drawable.btn_open);
                mHolder.listView.setVisibility(View.GONE);
            } else {
                mHolder.arrowView.setImageResource(R.drawable.btn_close);
                mHolder.listView.setVisibility(View.VISIBLE);
            }
            // One listener is shared by the arrow, the title and the row background. It holds this
            // row's holder, so it changes these views in place.
            ExpandClickListener clickli = new ExpandClickListener(this, item, mHolder);
            mHolder.arrowView.setOnClickListener(clickli);
            mHolder.titleView.setOnClickListener(clickli);
            mHolder.layoutView.setOnClickListener(clickli);
            ArrayList bills = ItemDao.findByYearMonth(DatabaseHelper.getDatabase(this.context), item.year, item.month);
            // A null or empty result marks the month as having no bills and leaves the nested list
            // without an adapter.
            if (bills == null || bills.size() <= 0) {
                item.hasItems = 0;
            } else {
                AccountItemAdapter adapter = new AccountItemAdapter(this.context, bills);
                mHolder.listView.setAdapter(adapter);
                // The nested list is sized to its content so all of the month's bills show inside
                // the row.
                ViewSizeUtils.fitListHeight(mHolder.listView);
                // The listener reads the tapped Bill from the nested list's own adapter, not from
                // this adapter's items.
                mHolder.listView.setOnItemClickListener(new OpenAccountInfoListener(this));
                mHolder.emptyView.setVisibility(View.GONE);
                item.hasItems = 1;
            }
        }
        return v;
    }
}
