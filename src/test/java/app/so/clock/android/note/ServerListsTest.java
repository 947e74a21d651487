/*
 * Tests two server-backed lists opened from the settings tab: my messages and my feedback.
 * fromSettings opens the help screen, taps the named entry and returns the activity it started.
 * The messages test pages by scrolling to the end of the list: 10 rows, then 20, then 23, and a
 * further scroll adds nothing and shows the last-page toast. Keyword searches then narrow the list
 * or empty it. The feedback test checks how answered and unanswered items differ, submits new
 * feedback through the form, and finds it with a search.
 */
package app.so.clock.android.note;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.activitys.AdviceActivity;
import app.so.clock.android.activitys.HelpActivity;
import app.so.clock.android.blog.NotesTestBase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My messages and my feedback: server lists from the settings tab, with keyword search and paging. */
public class ServerListsTest extends NotesTestBase {

    static <T extends android.app.Activity> T fromSettings(String entry, Class<T> cls) throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        tapItem((AdapterView<?>) help.findViewById(R.id.com_listview), entry);
        return andWait(() -> started(help, cls));
    }

    /**
     * A ListView with a footer wraps its adapter so that getCount includes the footer views, so
     * they are subtracted to count data rows only.
     */
    static int rows(ListView l) {
        return l.getAdapter().getCount() - l.getFooterViewsCount();
    }

    /**
     * Builds a fresh row view for position i and reads one of its TextViews.
     */
    static String cell(ListView l, int i, int id) {
        return ((TextView) l.getAdapter().getView(i, null, l).findViewById(id)).getText().toString();
    }

    /** Scrolls to the end of the list, where it asks for the next page. */
    static void toEnd(ListView l) throws Exception {
        andWait(() -> {
            // Selects the last data row and gives the main looper 100 ms, so that the list's
            // scroll handling reaches the end and asks for the next page.
            l.setSelection(rows(l) - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return null;
        });
    }

    @Test
    public void messagesPageToTheLastPageAndSearch() throws Exception {
        NoteListActivity a = fromSettings("我的消息", NoteListActivity.class);
        assertEquals("我的消息", text(a, R.id.title));
        ListView l = a.findViewById(R.id.com_lv);
        // Pages hold 10 rows: 10 then 20, then the third page adds only 3 to reach 23, and one
        // more scroll adds none.
        assertEquals(10, rows(l));
        assertEquals("新版本上线", cell(l, 0, R.id.txt_title));
        assertEquals("2024-01-03 09:00", cell(l, 0, R.id.txt_date));
        toEnd(l);
        assertEquals(20, rows(l));
        toEnd(l);
        assertEquals(23, rows(l));
        assertEquals("记事本导出", cell(l, 22, R.id.txt_title));
        toEnd(l);
        assertEquals(23, rows(l));
        assertEquals("已经更新到最后一页了", ShadowToast.getTextOfLatestToast());

        // Keyword "V2" matches 3 messages; "V9" matches none and shows the no-data message.
        setText(a, R.id.txt_key, "V2");
        clickAndWait(a, R.id.btn_search);
        assertEquals(3, rows(l));
        assertEquals("秒表更新", cell(l, 2, R.id.txt_title));
        setText(a, R.id.txt_key, "V9");
        clickAndWait(a, R.id.btn_search);
        assertEquals(0, rows(l));
        assertEquals("没有获取到消息数据", latestMessage());
    }

    @Test
    public void feedbackListShowsAnswersAndWhatWasSent() throws Exception {
        AdviceListActivity a = fromSettings("我的反馈", AdviceListActivity.class);
        ListView l = a.findViewById(R.id.com_lv);
        assertEquals(3, rows(l));
        View answered = l.getAdapter().getView(0, null, l);
        // The title cell joins the feedback text, a blank line and the date.
        assertEquals("闹钟在静音模式下不响\r\n\r\n2024-01-06 10:00",
                ((TextView) answered.findViewById(R.id.txt_title)).getText().toString());
        // Only answered feedback shows txt_info: row 0 has it visible and row 2 has it gone.
        assertEquals(View.VISIBLE, answered.findViewById(R.id.txt_info).getVisibility());
        assertEquals(View.GONE, l.getAdapter().getView(2, null, l).findViewById(R.id.txt_info).getVisibility());

        click(a, R.id.btn_ok);
        AdviceActivity form = started(a, AdviceActivity.class);
        setText(form, R.id.txt_info, "MP3铃声希望能渐强");
        // After this submission a search for "MP3" finds 2 rows, with the new unanswered one first
        // and its txt_info gone.
        clickAndWait(form, R.id.btn_submit);

        setText(a, R.id.txt_key, "MP3");
        clickAndWait(a, R.id.btn_search);
        assertEquals(2, rows(l));
        assertTrue(cell(l, 0, R.id.txt_title).startsWith("MP3铃声希望能渐强\r\n\r\n"));
        assertEquals(View.GONE, l.getAdapter().getView(0, null, l).findViewById(R.id.txt_info).getVisibility());
    }
}
