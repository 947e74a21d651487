/*
 * Lists the user's messages from the server page by page, with keyword search. Each fetch runs
 * run() on a new thread that builds the query, parses the JSON through parser, stores results and
 * pageCount and posts a code to NoteListHandler; that handler then appends results to items on the
 * UI thread. Pages are counted from zero here and sent as pageIndex + 1.
 */
package app.so.clock.android.note;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.so.clock.android.R;
import app.so.clock.android.activitys.BaseActivity;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ServerUrls;
import app.so.util.download.HttpFetcher;
import app.so.util.view.netlistview.NetListView;
import app.so.util.view.netlistview.OnLoadListener;

import java.util.ArrayList;
import java.util.List;

public class NoteListActivity extends BaseActivity implements
        android.widget.AdapterView.OnItemClickListener, OnLoadListener, Runnable {
    NetListView listView;
    NoteAdapter adapter = null;
    ArrayList items = new ArrayList();
    EditText keywordInput;
    String keyword = "";
    private Handler handler;
    /**
     * Static, so the last clicked message stays reachable without an instance.
     */
    public static NoteItem selectedItem;
    int pageSize;
    int pageIndex;
    int pageCount;
    /**
     * Set by the fetch thread before code 3 is posted, and read by the handler when that code is
     * handled.
     */
    List results;
    NoteItem parser;

    public NoteListActivity() {
        handler = new NoteListHandler(this);
        pageSize = 10;
        pageIndex = 0;
        results = null;
        pageCount = 0;
        parser = new NoteItem();
    }

    @Override
    public final void onLoad(int type) {
        Log.i("onLoad", (new StringBuilder()).append("type:").append(type)
                .toString());
        // Incremented before the test: with pageCount 2 and pages 0 and 1 shown, onLoad sets it to
        // 2, the test fails and the list is told there is no more data.
        pageIndex = pageIndex + 1;
        if (pageIndex < pageCount)
            (new Thread(this)).start();
        else {
            listView.onNoMoreData();
            // Code 4 is posted after 2 seconds; the toast uses duration 1, Toast.LENGTH_LONG.
            handler.sendEmptyMessageDelayed(4, 2000L);
            Toast.makeText(this, "\u5DF2\u7ECF\u66F4\u65B0\u5230\u6700\u540E\u4E00\u9875\u4E86", 1)
                    .show();
        }
    }

    public void btnClicked(View view) {
        Log.i("btnClicked", (new StringBuilder()).append("")
                .append(view.getId()).toString());
        // Cancel only finishes the activity; the else skips the search branch.
        if (view.getId() == R.id.btn_cancel)
            finish();
        else if (view.getId() == R.id.btn_search) {
            keyword = keywordInput.getText().toString();
            if (keyword == null)
                keyword = "";
            // A search restarts at page 0; clearing items and notifying first empties the list
            // before the new first page is appended.
            items.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 0;
            (new Thread(this)).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobuy_note_list);
        listView = (NetListView) findViewById(R.id.com_lv);
        listView.setOnItemClickListener(this);
        listView.setOnLoadListener(this);
        keywordInput = (EditText) findViewById(R.id.txt_key);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("\u6211\u7684\u6D88\u606F");
        adapter = new NoteAdapter(this, items);
        listView.setAdapter(adapter);
        (new Thread(this)).start();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        NoteItem item = (NoteItem) parent.getAdapter().getItem(position);
        selectedItem = item;
    }

    @Override
    public void run() {
        HttpFetcher fetcher = new HttpFetcher();
        // Only the first page shows progress and alerts on failure; later pages post 4, which
        // NoteListHandler leaves to its default branch.
        if (pageIndex == 0)
            handler.sendEmptyMessage(0);
        // Without a TelephonyManager the imei stays empty.
        TelephonyManager tm = (TelephonyManager) getSystemService("phone");
        String imei = "";
        if (tm != null)
            imei = tm.getDeviceId();
        // The device id is put into the query without encoding; the keyword is encoded.
        String url = (new StringBuilder()).append(
                "?PageIndex=" + (pageIndex + 1) + "&PageSize=" + pageSize
                        + "&from=1" + "&imei=" + imei + "&Key=" + Uri.encode(keyword)
                        + "&UserNo=" + Preferences.getUserCode(this)).toString();
        Log.i("run", url);
        byte buff[] = fetcher
                .fetch(0, (new StringBuilder()).append(ServerUrls.notesUrl)
                        .append(url).toString(), null);
        if (buff != null) {
            // The bytes are decoded with the platform default charset.
            String result = new String(buff);
            if (!result.equals("")) {
                results = parser.parseItems(result);
                // pageCount updates even when the page has no items, and it limits later onLoad
                // calls.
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
