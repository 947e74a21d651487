/*
 * Shows each account category as a row with a title, an open/closed icon, an add button and a
 * nested list of its sub-categories. getView builds a fresh row on every call, fills the nested
 * list through AccountTypeExAdapter, and wires ExpandToggleListener, AddClassListener and
 * AccountTypeItemClickListener to the row position. Those listeners change the Note in place and
 * call notifyDataSetChanged, so the next getView pass reads the new state. Each Note's sortOrder
 * doubles as its expanded flag, with 1 meaning open.
 */
package app.so.clock.android.account.adapter;

import android.content.Context;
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

/** Adapter for account categories; each row expands to list its sub-categories. */
public final class AccountTypeAdapter2 extends BaseAdapter {
    /**
     * The listeners read this to inflate dialogs, and the item listener casts it to Activity to
     * return a result.
     */
    Context context;
    ArrayList items;
    /**
     * Copied into the nested adapter's visible flag; when it is false the nested rows get no click
     * listener.
     */
    public boolean itemClickEnabled = true;

    public AccountTypeAdapter2(Context c, ArrayList items) {
        this.context = c;
        this.items = items;
    }

    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.accounttypeitem, null);
        ViewHolder holder = new ViewHolder();
        holder.iconView = (ImageView) row.findViewById(R.id.img_icon);
        holder.titleView = (TextView) row.findViewById(R.id.txt_title);
        holder.listView = (ListView) row.findViewById(R.id.lv_list);
        holder.addButton = (Button) row.findViewById(R.id.btn_add);
        holder.listLayout = (LinearLayout) row.findViewById(R.id.lv_layout);
        Note type = (Note) getItem(position);
        if (type != null) {
            holder.titleView.setText(type.title);
            // Only categories with sub-categories get a nested adapter. An empty one is forced
            // back to 0 on every pass, so toggling an empty category has no visible effect.
            if (type.entries.size() > 0) {
                AccountTypeExAdapter adapter = new AccountTypeExAdapter(this.context, type.entries);
                holder.listView.setAdapter(adapter);
                // Must follow setAdapter, because the fitted height depends on the entries just
                // attached.
                ViewSizeUtils.fitListHeight(holder.listView);
                adapter.visible = this.itemClickEnabled;
                if (this.itemClickEnabled) {
                    holder.listView.setOnItemClickListener(new AccountTypeItemClickListener(this));
                }
            } else {
                type.sortOrder = 0;
            }
            // Any value other than 1 counts as closed, so the icon and the nested list always
            // agree.
            if (type.sortOrder == 1) {
                holder.iconView.setImageResource(R.drawable.open);
                holder.listView.setVisibility(ListView.VISIBLE);
            } else {
                holder.iconView.setImageResource(R.drawable.close);
                holder.listView.setVisibility(ListView.GONE);
            }
            // One listener is shared by the icon, the title and the row area, so a tap on any of
            // them toggles the same Note.
            ExpandToggleListener toggleListener = new ExpandToggleListener(this, position);
            holder.iconView.setOnClickListener(toggleListener);
            holder.titleView.setOnClickListener(toggleListener);
            holder.listLayout.setOnClickListener(toggleListener);
            holder.addButton.setOnClickListener(new AddClassListener(this, position));
        }
        return row;
    }

}
