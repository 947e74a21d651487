/*
 * Tests the online song list against a stub server. The picker's OK button opens the list, which
 * loads pages in the background. Scrolling to the end fetches the next page, a search dialog
 * filters the list, and clicking a row downloads the song to external storage and records it.
 * Another test calls the fetcher and the byte mapper directly. The last test points the download
 * URL at a path that is not served, to see the failure dialog.
 */
package app.so.clock.android.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.dao.RecordManager;
import app.so.clock.android.model.Account;
import app.so.clock.android.settings.ServerUrls;
import app.so.util.buffer.ByteMapper;
import app.so.stubs.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online song list opened from the ringtone picker's "更多". */
public class DownListActivityTest extends MusicTestBase {

    /**
     * The first page loads asynchronously, so the helper waits until rows arrive before returning.
     */
    private DownListActivity open() throws Exception {
        MusicSelectActivity picker = Robolectric.buildActivity(MusicSelectActivity.class).setup().get();
        picker.findViewById(R.id.btn_ok).performClick();
        DownListActivity list = next(picker);
        waitUntil(() -> list.adapter.getCount() > 0);
        return list;
    }

    /**
     * Confirms the latest dialog and runs the queued main-looper work so its result is applied.
     */
    private static void positive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void pagesSearchesAndDownloadsASongIntoTheRecordings() throws Exception {
        DownListActivity list = open();
        // The first page holds 20 of the stub's 24 songs.
        assertEquals(20, list.adapter.getCount());
        ListView view = list.findViewById(R.id.com_listview);
        // Selecting the last row and laying out the view brings it on screen, after which the next
        // page arrives: 20 + 4 = 24.
        view.setSelection(19);
        view.layout(0, 0, 480, 800);
        waitUntil(() -> list.adapter.getCount() == 24);

        list.findViewById(R.id.btn_ok).performClick();
        AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(search).getView()).setText("叮当");
        positive();
        // The stub returns two matches for this query.
        waitUntil(() -> list.adapter.getCount() == 2);
        TextView title = row(view, 0).findViewById(R.id.lst_title);
        String name = title.getText().toString();
        assertTrue(name, name.contains("叮当"));

        // Clicking row 0 asks whether to download the song. Its record appears only once the
        // background download ends, hence the wait.
        view.performItemClick(null, 0, 0);
        positive();
        waitUntil(() -> RecordManager.queryByTitle(db(), name).size() == 1);
        Account saved = (Account) RecordManager.queryByTitle(db(), name).get(0);
        File file = new File(Environment.getExternalStorageDirectory(), "soclock/sounds/" + name + ".mp3");
        // The record's info holds the mp3 path, which is named after the song title.
        assertEquals(file.getPath(), saved.info);
        assertTrue(file.length() > 0);
        // Waits for the progress bar to hide, so the download task is done before the next click.
        waitUntil(() -> list.progressBar.getVisibility() == View.GONE);

        // the song is marked as downloaded and shows in the picker's recordings
        view.performItemClick(null, 0, 0);
        positive();
        // A second download of the same title is refused with a toast.
        assertEquals(name + " 已经下载过了", ShadowToast.getTextOfLatestToast());
        MusicSelectActivity picker = Robolectric.buildActivity(MusicSelectActivity.class).setup().get();
        picker.findViewById(R.id.rd_record).performClick();
        assertEquals(name, ((app.so.util.music.MusicItem) picker.items.get(0)).title);
    }

    @Test
    public void pageDecodingPagingAndTheLastPage() {
        // Rotating right by two bits moves the low two bits to the top. 0xFD is 11111101 and
        // becomes 01111111 = 0x7F, 5 is 00000101 and becomes 01000001 = 65, and 0xFF stays 0xFF.
        assertArrayEquals("bytes are rotated right by two bits",
                new byte[] {0x7F, 65, (byte) 0xFF}, ByteMapper.mapBytes(new byte[] {(byte) 0xFD, 5, (byte) 0xFF}));

        // Page 2 with 5 songs per page starts at the sixth song, so its first id is 6.
        SongResult page2 = MusicDataFetcher.fetch(2, 5, 0, "");
        assertEquals(24, page2.total);
        assertEquals(2, page2.page);
        assertEquals(5, page2.songs.size());
        PageItem song = (PageItem) page2.songs.get(0);
        assertEquals(6, song.id);
        assertTrue(song.url, song.url.endsWith("/music/song/6.mp3"));
        assertTrue(song.duration >= 1000);

        // Page 6 of size 5 would start at song 26, past the 24 available, so both the list and the
        // total come back empty.
        SongResult past = MusicDataFetcher.fetch(6, 5, 0, "");
        assertEquals(0, past.songs.size());
        assertEquals(0, past.total);
    }

    @Test
    public void aFailedLoadSaysSo() throws Exception {
        // Pointing the URL at a path the stub does not serve makes the first load fail.
        ServerUrls.downUrl = StubServer.base() + "nothing/Down.aspx";
        MusicSelectActivity picker = Robolectric.buildActivity(MusicSelectActivity.class).setup().get();
        picker.findViewById(R.id.btn_ok).performClick();
        DownListActivity list = next(picker);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("加载数据失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the failed load, the adapter stays empty.
        assertEquals(0, list.adapter.getCount());
    }
}
