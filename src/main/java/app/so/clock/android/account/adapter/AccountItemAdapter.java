/*
 * Shows Bill records as list rows with a title, a signed amount and a date line. Amounts are
 * stored as integer hundredths and split into a whole part and a fractional part for
 * NumberUtils.twoDigits. A type 3 bill is a red header with fixed column labels. A type 2 bill is
 * a red balance summary whose date field shows the remark. Any other type is an ordinary entry.
 * Each call inflates a new row and fills an AccountItemHolder.
 */
package app.so.clock.android.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.model.Bill;
import app.so.util.common.NumberUtils;

import java.util.ArrayList;

public final class AccountItemAdapter extends BaseAdapter {
    private Context context;
    ArrayList items;

    public AccountItemAdapter(Context context, ArrayList items) {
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
        // A new row is inflated for each position, so red styling set on a header or balance row
        // never carries over to another row.
        View v = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.accountitem, null);
        AccountItemHolder mHolder = new AccountItemHolder((byte) 0);
        mHolder.titleView = (TextView) v.findViewById(R.id.txt_title);
        mHolder.infoView = (TextView) v.findViewById(R.id.txt_info);
        mHolder.dateView = (TextView) v.findViewById(R.id.txt_datetime);
        Bill item = (Bill) getItem(arg0);
        if (item != null) {
            // Type 3 is a header row: no bill fields are read, and only fixed column labels are
            // shown, in red at 16sp.
            if (item.type == 3) {
                mHolder.titleView.setText("项目");
                mHolder.dateView.setText("日期");
                mHolder.infoView.setText("金额(元)");
                mHolder.infoView.setTextColor(Color.RED);
                mHolder.dateView.setTextColor(Color.RED);
                mHolder.titleView.setTextColor(Color.RED);
                mHolder.dateView.setTextSize(16.0f);
                mHolder.titleView.setTextSize(16.0f);
                mHolder.infoView.setTextSize(16.0f);
            } else {
                if (item.payUserName != null) {
                    // Transfers show as "from->to" when payUserName is set.
                    mHolder.titleView.setText(new StringBuilder(String.valueOf(item.title)).append("->").append(item.payUserName).toString());
                } else {
                    mHolder.titleView.setText(item.title);
                }
                // money is in hundredths. For example, 1234 gives yuan 12 and fen 34, shown as
                // 12.34.
                int yuan = item.money / 100;
                int fen = item.money % 100;
                // Type 0 gets a minus sign, and type 1 and any type other than 2 or 3 get a plus
                // sign. The sign is only text; the stored value is not negated.
                if (item.type == 0) {
                    mHolder.infoView.setText("-" + yuan + "." + NumberUtils.twoDigits(fen));
                } else if (item.type == 1) {
                    mHolder.infoView.setText("+" + yuan + "." + NumberUtils.twoDigits(fen));
                } else if (item.type == 2) {
                    // A negative balance is negated first so both parts come out non-negative. For
                    // example, -1250 becomes 1250, splits into 12 and 50, and the minus is written
                    // as text.
                    if (item.money < 0) {
                        int balance = 0 - item.money;
                        int balyuan = balance / 100;
                        int balfen = balance % 100;
                        mHolder.infoView.setText("结余:-" + balyuan + "." + NumberUtils.twoDigits(balfen));
                    } else {
                        mHolder.infoView.setText("结余:+" + yuan + "." + NumberUtils.twoDigits(fen));
                    }
                    // Balance rows are highlighted in red at 14sp, between the header size and the
                    // default.
                    mHolder.infoView.setTextColor(Color.RED);
                    mHolder.dateView.setTextColor(Color.RED);
                    mHolder.titleView.setTextColor(Color.RED);
                    mHolder.dateView.setTextSize(14.0f);
                    mHolder.titleView.setTextSize(14.0f);
                    mHolder.infoView.setTextSize(14.0f);
                } else {
                    mHolder.infoView.setText("+" + yuan + "." + NumberUtils.twoDigits(fen));
                }
                // time packs hour and minute as hhmm. For example, 930 gives hour 9 and minute 30.
                int hour = item.time / 100;
                int min = item.time % 100;
                if (item.type == 2) {
                    // Balance rows show the remark instead of a timestamp.
                    mHolder.dateView.setText(item.remark);
                } else {
                    // Builds year-month-day hour:minute with the seconds always ":00", because
                    // time holds only the hour and minute.
                    mHolder.dateView.setText(new StringBuilder(String.valueOf(item.year)).append("-").append(NumberUtils.twoDigits(item.month)).append("-").append(NumberUtils.twoDigits(item.day)).append(" ").append(NumberUtils.twoDigits(hour)).append(":").append(NumberUtils.twoDigits(min)).append(":00").toString());
                }
            }
        }
        return v;
    }
}
