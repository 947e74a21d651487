/*
 * Supplies a list widget with one row per CityInfo2 entry in an ArrayList. Each row is inflated
 * from the province item layout, and its title text view shows the entry's cityName. The list is
 * kept by reference, so changes the caller makes to it appear at the next redraw.
 */
package app.so.clock.android.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.util.weather.CityInfo2;

import java.util.ArrayList;

public final class ProvinceAdapter extends BaseAdapter {

    private Context context;
    ArrayList items = null;

    ImageView imageView = null;
    public ProvinceAdapter(Context paramContext,ArrayList items) {
        this.context = paramContext;
        this.items = items;
    }

    public final int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing.
        return (items != null) ? items.size() : 0;
    }

    public final Object getItem(int position) {
        // Positions outside 0..size-1 give null, which getView shows as a row with no title text.
        return (position >= 0 && position < items.size())?items.get(position):null;
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View localView = ((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.proviceitem, null);
        ProvinceViewHolder localProvinceViewHolder = new ProvinceViewHolder();
        localProvinceViewHolder.title = ((TextView) localView
                .findViewById(R.id.lst_title));

        // The cast requires every element to be a CityInfo2; any other type throws
        // ClassCastException.
        CityInfo2 str = (CityInfo2) getItem(paramInt);

        if (str != null) {
            localProvinceViewHolder.title.setText(str.cityName);
        }
        return localView;
    }

}
