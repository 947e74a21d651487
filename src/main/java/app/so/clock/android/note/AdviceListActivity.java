/*
 * Lists the user's feedback from the server page by page, with keyword search and a button that
 * opens AdviceActivity. Every fetch runs run() on a new thread, which builds the query, parses the
 * JSON with parser, stores results and pageCount and posts a code to AdviceListHandler; that
 * handler then appends results to items on the UI thread. pageIndex is zero-based, and the server
 * receives pageIndex + 1.
 */
package app.so.clock.android.note;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.activitys.AdviceActivity;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ServerUrls;
import app.so.util.download.HttpFetcher;
import app.so.util.view.netlistview.NetListView;
import app.so.util.view.netlistview.OnLoadListener;

import java.util.ArrayList;
import java.util.List;

public class AdviceListActivity extends BaseActivity implements
        android.widget.AdapterView.OnItemClickListener, OnLoadListener, Runnable {
    NetListView listView;
    AdviceAdapter adapter = null;
    ArrayList items = new ArrayList();
    EditText keywordInput;
    String keyword = "";
    private Handler handler;
    /**
     * Static, so the last clicked item stays reachable without an instance.
     */
    public static AdviceItem selectedItem;
    int pageSize;
    int pageIndex;
    int pageCount;
    /**
     * Written by the fetch thread before it posts code 3, and read by the handler when that code
     * arrives.
     */
    List results;
    AdviceItem parser;

    public AdviceListActivity() {
        handler = new AdviceListHandler(this);
        pageSize = 10;
        pageIndex = 0;
        results = null;
        pageCount = 0;
        parser = new AdviceItem();
    }

    @Override
    public final void onLoad(int type) {
        Log.i("onLoad", (new StringBuilder()).append("type:").append(type)
                .toString());
        // pageIndex moves forward before the test: with pageCount 3 and pages 0 to 2 loaded,
        // onLoad raises it to 3, which fails the test, and the list reports no more data.
        pageIndex = pageIndex + 1;
        if (pageIndex < pageCount)
            (new Thread(this)).start();
        else {
            listView.onNoMoreData();
            // Code 4 is posted after 2 seconds, and AdviceListHandler handles it only in its
            // default branch; the toast uses duration 1, Toast.LENGTH_LONG.
            handler.sendEmptyMessageDelayed(4, 2000L);
            Toast.makeText(this, "\u5DF2\u7ECF\u66F4\u65B0\u5230\u6700\u540E\u4E00\u9875\u4E86", 1).show();
        }
    }

    public void btnClicked(View view) {
        Log.i("btnClicked", (new StringBuilder()).append("")
                .append(view.getId()).toString());
        // Cancel finishes the activity; the checks after it still run but match none of the other
        // ids.
        if (view.getId() == R.id.btn_cancel)
            finish();
        if (view.getId() == R.id.btn_ok) {
            Intent intent = new Intent(this, AdviceActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.btn_search) {
            keyword = keywordInput.getText().toString();
            if (keyword == null)
                keyword = "";
            // A search restarts at page 0, clearing items and notifying the adapter first so the
            // old rows vanish before new results are appended.
            items.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 0;
            (new Thread(this)).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobuy_advice_list);
        listView = (NetListView) findViewById(R.id.com_lv);
        listView.setOnItemClickListener(this);
        listView.setOnLoadListener(this);
        keywordInput = (EditText) findViewById(R.id.txt_key);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("\u6211\u7684\u53CD\u9988");
        Button btn = (Button) findViewById(R.id.btn_ok);
        btn.setText("\u53CD\u9988");
        adapter = new AdviceAdapter(this, items);
        listView.setAdapter(adapter);
        (new Thread(this)).start();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        AdviceItem item = (AdviceItem) parent.getAdapter().getItem(position);
        selectedItem = item;
    }

    @Override
    public void run() {
        HttpFetcher fetcher = new HttpFetcher();
        // Only the first page shows progress and raises alerts on failure; a later page that fails
        // posts 4 instead.
        if (pageIndex == 0)
            handler.sendEmptyMessage(0);
        // Without a TelephonyManager the imei stays empty.
        TelephonyManager tm = (TelephonyManager) getSystemService("phone");
        String imei = "";
        if (tm != null)
            imei = tm.getDeviceId();
        // The keyword is encoded before it is added to the query; other values are added as
        // plain text.
        String url = (new StringBuilder()).append(
                "?PageIndex=" + (pageIndex + 1) + "&PageSize=" + pageSize
                        + "&from=1" + "&imei=" + imei + "&Key=" + Uri.encode(keyword)
                        + "&UserNo=" + Preferences.getUserCode(this)).toString();
        Log.i("run", url);
        byte buff[] = fetcher
                .fetch(0, (new StringBuilder()).append(
                        ServerUrls.adviceListUrl).append(url).toString(), null);
        if (buff != null) {
            // The bytes are decoded with the platform default charset.
            String result = new String(buff);
            if (!result.equals("")) {
                results = parser.parseItems(result);
                // pageCount is refreshed even when the page has no items, and it limits later
                // onLoad calls.
                pageCount = parser.pageCount;
                if (results != null && results.size() > 0) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else if (pageIndex == 0)
                    handler.sendEmptyMessage(2);
                else
                    handler.sendEmptyMessage(4);
            } else if (pageIndex == 0)
                handler.sendEmptyMessage(1);
            else
                handler.sendEmptyMessage(4);
        } else if (pageIndex == 0)
            handler.sendEmptyMessage(1);
        else
            handler.sendEmptyMessage(4);
    }
}
