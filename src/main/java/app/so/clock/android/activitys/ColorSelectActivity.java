/*
 * Shows a grid of preset themes and saves the one the user taps as the app's color type. onCreate
 * builds twenty Label entries, each holding a theme id and the color ThemeColors returns for that
 * id with argument 3, then passes the list to ColorAdapter and binds it to the grid. A tap in
 * onItemClick reads the Label back from the grid's adapter and stores its id through Preferences.
 * It then broadcasts the color-changed action so listeners can reload colors, and closes the
 * screen.
 */
package app.so.clock.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import app.so.clock.android.R;
import app.so.clock.android.adapter.ColorAdapter;
import app.so.clock.android.model.Label;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ThemeColors;
import app.so.util.common.ViewSizeUtils;

import java.util.ArrayList;

public class ColorSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    GridView gridView;
    /**
     * Raw list of Label entries. onCreate fills it and hands it to ColorAdapter, and onItemClick
     * reads entries back through that adapter.
     */
    ArrayList items = new ArrayList();
    ColorAdapter adapter = null;
    public void btnClicked(View v){
        v.getId();
    } 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colorselectactivity);
        gridView = (GridView)findViewById(R.id.com_lv);
        gridView.setOnItemClickListener(this);
        
        // Ids run 0 to 9 and then 11 to 20, so list position and id match only up to position 9.
        items.clear();
        Label lb = new Label();
        lb.id = 0;
        lb.kind = ThemeColors.getThemeColor(this, lb.id, 3);
        items.add(lb);
        Label lb1 = new Label();
        lb1.id = 1;
        lb1.kind = ThemeColors.getThemeColor(this, lb1.id, 3);
        items.add(lb1);
        Label lb2 = new Label();
        lb2.id = 2;
        lb2.kind = ThemeColors.getThemeColor(this, lb2.id, 3);
        items.add(lb2);
        Label lb3 = new Label();
        lb3.id = 3;
        lb3.kind = ThemeColors.getThemeColor(this, lb3.id, 3);
        items.add(lb3);
        
        Label lb4 = new Label();
        lb4.id = 4;
        lb4.kind = ThemeColors.getThemeColor(this, lb4.id, 3);
        items.add(lb4);
        Label lb5 = new Label();
        lb5.id = 5;
        lb5.kind = ThemeColors.getThemeColor(this, lb5.id, 3);
        items.add(lb5);
        Label lb6 = new Label();
        lb6.id = 6;
        lb6.kind = ThemeColors.getThemeColor(this, lb6.id, 3);
        items.add(lb6);
        Label lb7 = new Label();
        lb7.id = 7;
        lb7.kind = ThemeColors.getThemeColor(this, lb7.id, 3);
        items.add(lb7);
        
        Label lb8 = new Label();
        lb8.id = 8;
        lb8.kind = ThemeColors.getThemeColor(this, lb8.id, 3);
        items.add(lb8);
        Label lb9 = new Label();
        lb9.id = 9;
        lb9.kind = ThemeColors.getThemeColor(this, lb9.id, 3);
        items.add(lb9);
        // Id 10 is skipped here. ColorSetActivity stores 10 as the color type when it opens, so
        // that value never appears as a preset in this grid.
        Label lb10 = new Label();
        lb10.id = 11;
        lb10.kind = ThemeColors.getThemeColor(this, lb10.id, 3);
        items.add(lb10);
        Label lb11 = new Label();
        lb11.id = 12;
        lb11.kind = ThemeColors.getThemeColor(this, lb11.id, 3);
        items.add(lb11);
        
        Label lb12 = new Label();
        lb12.id = 13;
        lb12.kind = ThemeColors.getThemeColor(this, lb12.id, 3);
        items.add(lb12);
        Label lb13 = new Label();
        lb13.id = 14;
        lb13.kind = ThemeColors.getThemeColor(this, lb13.id, 3);
        items.add(lb13);
        Label lb14 = new Label();
        lb14.id = 15;
        lb14.kind = ThemeColors.getThemeColor(this, lb14.id, 3);
        items.add(lb14);
        Label lb15 = new Label();
        lb15.id = 16;
        lb15.kind = ThemeColors.getThemeColor(this, lb15.id, 3);
        items.add(lb15);
        
        Label lb16 = new Label();
        lb16.id = 17;
        lb16.kind = ThemeColors.getThemeColor(this, lb16.id, 3);
        items.add(lb16);
        Label lb17 = new Label();
        lb17.id = 18;
        lb17.kind = ThemeColors.getThemeColor(this, lb17.id, 3);
        items.add(lb17);
        Label lb18 = new Label();
        lb18.id = 19;
        lb18.kind = ThemeColors.getThemeColor(this, lb18.id, 3);
        items.add(lb18);
        Label lb19 = new Label();
        lb19.id = 20;
        lb19.kind = ThemeColors.getThemeColor(this, lb19.id, 3);
        items.add(lb19);
        
        // The adapter gets the list only after all twenty entries have been added.
        adapter = new ColorAdapter(this, items);
        gridView.setAdapter(adapter);
        ViewSizeUtils.fitGridHeight(gridView, 3);
        MyProductActivity.doNothing();
    }
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View selview, int position,
            long id) {
        // The saved value is the entry's id, not the position. Tapping position 10 saves 11, and
        // position 19 saves 20.
        Adapter a = parent.getAdapter();
        Label lb = (Label)a.getItem(position);
        // If the adapter returns null, nothing is saved or broadcast and the screen stays open.
        if(lb != null){
            // Preferences is written before the broadcast goes out, so receivers that read the
            // color type on this action see the new id. ColorSetActivity sends the same action
            // string.
            Preferences.setColorType(this, lb.id);
            Intent itColor = new Intent();
            itColor.setAction("app.so.clock.android.config.SysColorManager.colorChanged");
            this.sendBroadcast(itColor);
            this.finish();
        }
    }
}
