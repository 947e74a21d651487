/*
 * Serves both as one message entry and as the parser that builds such entries. parseItems keeps
 * Count and PageCount on the parser instance and builds a NoteItem for each element of the list
 * array, reading Level and isRead as strings and ID as a number. Any JSONException is printed and
 * the items built so far are returned, so text that is not JSON yields an empty list.
 */
package app.so.clock.android.note;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoteItem {

	public NoteItem() {
		count = 0;
		pageCount = 0;
	}

    public List parseItems(String strXml) {
        Log.i("strXml", strXml);
        ArrayList list = new ArrayList();
        try {
            JSONObject json = new JSONObject(strXml);
            // Count and PageCount must both be present; if either is missing, no items are parsed.
            count = json.getInt("Count");
            pageCount = json.getInt("PageCount");
            Log.i("mCount", (new StringBuilder()).append("").append(count)
                    .toString());
            Log.i("mPageCount",
                    (new StringBuilder()).append("").append(pageCount)
                            .toString());
            JSONArray arr = json.getJSONArray("list");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    NoteItem item = new NoteItem();
                    JSONObject one = arr.getJSONObject(i);
                    item.title = one.getString("Title");
                    // The numeric ID is stored as its decimal string, so 42 becomes "42".
                    item.id = (new StringBuilder()).append(one.getInt("ID"))
                            .toString();
                    item.content = one.getString("Content");
                    item.summary = one.getString("Summary");
                    item.dateTime = one.getString("DateTime");
                    item.level = one.getString("Level");
                    item.read = one.getString("isRead");

                    list.add(item);
                }

            } else {
                Log.i("arr", " is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
	public int count;

	public int pageCount;

	public String title;
	public String id;
	public String content;
	public String summary;
	public String dateTime;
	public String level;
	public String read;
}
