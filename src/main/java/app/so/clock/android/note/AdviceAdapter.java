/*
 * List adapter that shows each AdviceItem in items as a row from the sobuy_advice_item layout,
 * with the content and date in the title view and the answer and its time in the info view. A
 * ViewHolder kept as the row's tag is reused for recycled views, so findViewById runs only when a
 * row is inflated.
 */
package app.so.clock.android.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.so.clock.android.R;

import java.util.ArrayList;

public final class AdviceAdapter extends BaseAdapter {
    private Context context;
    ArrayList items;
    public static View currentView = null;

    public AdviceAdapter(Context paramContext, ArrayList paramArrayList) {
        this.context = paramContext;
        this.items = paramArrayList;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int paramInt) {
        return items.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        // The position doubles as the id, so ids follow list order.
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView,
            ViewGroup paramViewGroup) {
        ViewHolder holder;
        // A recycled view without a tag is treated as new and inflated again.
        if ((paramView != null) && (paramView.getTag() != null)) {
            holder = (ViewHolder) paramView.getTag();
        } else {
            paramView = ((LayoutInflater) context
                    .getSystemService("layout_inflater")).inflate(
                    R.layout.sobuy_advice_item, null);
            holder = new ViewHolder();
            holder.titleView = ((TextView) paramView
                    .findViewById(R.id.txt_title));
            holder.infoView = ((TextView) paramView.findViewById(R.id.txt_info));
            paramView.setTag(holder);
        }
        AdviceItem item = (AdviceItem) getItem(paramInt);
        if (item != null) {
            holder.titleView.setText(item.content + "\r\n\r\n" + item.dateTime);
            // An answer counts only when it is non-null and non-empty; otherwise the info view is
            // set to 8, View.GONE, and takes no space.
            if (item.answerContent != null && !item.answerContent.equals("")) {
                // a recycled row may have had its answer hidden
                holder.infoView.setVisibility(View.VISIBLE);
                holder.infoView.setText(item.answerContent + "\r\n\r\n"
                        + item.answerTime);
            } else
                holder.infoView.setVisibility(8);
        }
        return paramView;
    }
}
