/*
 * Home grid of tool shortcuts. loadMenu builds Label entries whose id selects the screen that
 * onItemClick opens, so the ids in the two methods must match. The entry with id 6 is added only
 * when a network connection is present and a date or start-day check passes. A broadcast receiver
 * for a color-change action is registered in onCreate and unregistered in onDestroy, and
 * refreshMenu rebuilds the grid and reapplies the theme.
 */
package app.so.clock.android.activitys;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import app.so.clock.android.R;
import app.so.clock.android.account.AccountTabActivity;
import app.so.clock.android.adapter.GridAdapter;
import app.so.clock.android.blog.BlogListActivity;
import app.so.clock.android.model.Label;
import app.so.clock.android.music.MediaRecordListActivity;
import app.so.clock.android.music.MusicListActivity;
import app.so.clock.android.qrscan.CameraPreviewActivity;
import app.so.clock.android.settings.BackgroundHelper;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.weather.CitySelectActivity;
import app.so.util.common.DateInfo;
import app.so.util.common.ViewSizeUtils;
import app.so.util.download.NetworkUtil;

import java.util.ArrayList;

public class BoxActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    GridView gridView;
    ArrayList menuItems = new ArrayList();
    GridAdapter menuAdapter = null;
    private BroadcastReceiver colorReceiver = new BoxReceiver(this);

    /** Reloads the menu and reapplies the theme after the color has changed. */
    static void refreshMenu(BoxActivity activity) {
        // Rebuilds the grid first, then applies the current theme to the activity.
        activity.loadMenu();
        BackgroundHelper.applyTheme(activity);
    }

    /**
     * Performs the appropriate action when a button is clicked.
     * 
     * @param view
     *            The View object for the button that was clicked
     */
    public void btnClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_set:
                startActivity(new Intent(this, CitySelectActivity.class));
                break;
        }
    }

    int count = 0;

    final void loadMenu() {
        // Clearing first lets this method run again from refreshMenu without doubling the menu.
        menuItems.clear();
        Label label = new Label();
        label.id = 0;
        // kind holds the drawable shown for the entry, and name holds its label text.
        label.kind = R.drawable.ic_jizhangbo;
        label.name = "记账薄";
        menuItems.add(label);
        label = new Label();
        label.id = 1;
        label.kind = R.drawable.ic_jishiben;
        label.name = "记事本";
        menuItems.add(label);
        label = new Label();
        label.id = 2;
        label.kind = R.drawable.ic_op;
        label.name = "计算器";
        menuItems.add(label);
        label = new Label();
        label.id = 3;
        label.kind = R.drawable.ic_mediarecord;
        label.name = "录音";
        menuItems.add(label);
        label = new Label();
        label.id = 4;
        label.kind = R.drawable.ic_music;
        label.name = "本地音乐";
        menuItems.add(label);
        label = new Label();
        label.id = 5;
        label.kind = R.drawable.ic_scan;
        label.name = "二维码";
        menuItems.add(label);
        if (NetworkUtil.isNetworkConnected(this)) {
            DateInfo now = DateInfo.now();
            // Packs the current date into one integer: year times 10000, plus (now.month + 1)
            // times 100, plus day. Later dates give larger numbers, so a plain >= compares dates.
            int today = 10000 * now.year + 100 * (now.month + 1) + now.day;
            int startDay = Preferences.getStartDay(this);
            // The entry appears once the packed date reaches the fixed threshold or the stored
            // start day exceeds 1, whichever happens first.
            if (today >= 20141115 || startDay>1) {
                label = new Label();
                label.id = 6;
                label.kind = R.drawable.ic_clock;
                label.name = "更多";
                menuItems.add(label);
            }
        }

        // A new GridAdapter is built on each load. The grid height is fitted after the adapter is
        // set, so it counts the current entries.
        menuAdapter = new GridAdapter(this, menuItems);
        gridView.setAdapter(menuAdapter);
        ViewSizeUtils.fitGridHeight(gridView, 3);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box);
        gridView = (GridView) findViewById(R.id.com_lv);
        gridView.setOnItemClickListener(this);
        loadMenu();

        IntentFilter intentFilter = new IntentFilter();
        // The receiver fires for this action only while it is registered, from onCreate until
        // onDestroy.
        intentFilter.addAction("app.so.clock.android.config.SysColorManager.colorChanged");
        this.registerReceiver(colorReceiver, intentFilter);
        NetworkUtil.isNetworkConnected(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate; unregistering a receiver that is not
        // registered throws.
        this.unregisterReceiver(colorReceiver);
    }

    @Override
    public void onItemClick(AdapterView paramAdapterView, View paramView,
            int position, long paramLong) {
        // Looks up the Label through the grid's adapter, so the position maps to the entry list as
        // last loaded.
        Label label = (Label) ((Adapter) paramAdapterView.getAdapter())
                .getItem(position);
        if (label != null) {
            switch (label.id) {
                case 0:
                    // Started for a result with request code 1; the other entries use plain
                    // startActivity.
                    startActivityForResult(new Intent(this,
                            AccountTabActivity.class), 1);
                    break;
                case 1:
                    startActivity(new Intent(this, BlogListActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(this, OperatorActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(this,
                            MediaRecordListActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(this, MusicListActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(this, CameraPreviewActivity.class));
                    break;

                // Reachable only when loadMenu added the entry with id 6.
                case 6:
                    startActivity(new Intent(this, MyProductActivity.class));
                    break;
            }
        }
    }
}
