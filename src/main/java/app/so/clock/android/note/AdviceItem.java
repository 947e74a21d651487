/*
 * Serves both as one feedback entry and as the parser that builds such entries. parseItems reads a
 * JSON object, keeps its Count and PageCount on the parser instance, and turns each element of the
 * list array into a new AdviceItem with string fields. A missing key or malformed text raises
 * JSONException, which is printed, and the items built before the failure are returned.
 */
package app.so.clock.android.note;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdviceItem {

	public AdviceItem() {
		count = 0;
		pageCount = 0;
	}

	public List parseItems(String strXml) {
		Log.i("strXml", strXml);
		List list = new ArrayList();
		try {
			JSONObject json = new JSONObject(strXml);
			// Count and PageCount are read before the list, so they are kept even if an element
			// fails later.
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
					AdviceItem item = new AdviceItem();
					JSONObject one = arr.getJSONObject(i);
					item.title = one.getString("Title");
					item.id = one.getString("ID");
					item.content = one.getString("Content");
					item.summary = one.getString("Summary");
					item.dateTime = one.getString("DateTime");
					item.type = one.getString("Type");
					item.read = one.getString("isRead");
					item.answerContent = one.getString("AnswerContent");
					item.answerTime = one.getString("AnswerTime");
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
	public String type;
	public String read;
	public String answerTime;
	public String answerContent;
}
