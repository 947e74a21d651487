/*
 * Tests the local music screen and the music pack download screen opened from it. Songs are
 * inserted into MediaStore with song(). MusicTestBase makes every source report a length of one
 * second, so passing 1100 ms ends a song and lets the service move on to the next row. The second
 * test confirms a pack download and runs DownMusicServer by hand. It then sends MusicService a
 * play request and checks that the player's source is the downloaded hour file.
 */
package app.so.clock.android.music;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.util.music.MusicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The local music player and the music pack download opened from it. */
public class MusicListActivityTest extends MusicTestBase {

    /**
     * Inserts an audio row flagged IS_MUSIC with an mp3 MIME type so that the screen's query lists
     * it; DURATION in milliseconds feeds the time column.
     */
    private void song(String title, String artist, int ms) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.DURATION, ms);
        v.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        v.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        v.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * Builds a fresh view for the row through the adapter and returns the text of one of its
     * TextViews.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void playsPausesAndGoesOnToTheNextSong() throws Exception {
        song("晨曲", "<unknown>", 125000);
        song("夜曲", "乐队", 5000);
        MusicListActivity screen = (MusicListActivity) fromToolbox("本地音乐");
        runMusicService();
        ListView list = screen.findViewById(R.id.com_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("晨曲", text(list, 0, R.id.lst_title));
        // An artist of "<unknown>" shows as an empty description, while "乐队" in row 1 is shown as
        // stored.
        assertEquals("", text(list, 0, R.id.lst_desp));
        // 125000 ms is 125 s, that is 2 min 5 s, shown as "02:05".
        assertEquals("02:05", text(list, 0, R.id.lst_time));
        assertEquals("乐队", text(list, 1, R.id.lst_desp));

        list.performItemClick(null, 0, 0);
        runMusicService();
        assertIcon(R.drawable.stop, row(list, 0).findViewById(R.id.img_view));
        assertIcon(R.drawable.play, row(list, 1).findViewById(R.id.img_view));

        // Every source lasts 1000 ms, so after 1100 ms song 0 has completed and playback has moved
        // to row 1, which swaps the two icons.
        pass(1100);
        assertIcon(R.drawable.play, row(list, 0).findViewById(R.id.img_view));
        assertIcon(R.drawable.stop, row(list, 1).findViewById(R.id.img_view));

        // Clicking the playing row pauses it (play icon); clicking it again resumes it (stop
        // icon).
        list.performItemClick(null, 1, 1);
        runMusicService();
        assertIcon(R.drawable.play, row(list, 1).findViewById(R.id.img_view));
        list.performItemClick(null, 1, 1);
        runMusicService();
        assertIcon(R.drawable.stop, row(list, 1).findViewById(R.id.img_view));
    }

    @Test
    public void downloadsTheHourPackThatTheServicePlays() throws Exception {
        MusicListActivity screen = (MusicListActivity) fromToolbox("本地音乐");
        screen.findViewById(R.id.btn_ok).performClick();
        DownMusicActivity packs = next(screen);
        // The pack list fills in the background, so the main looper is pumped until both packs are
        // in the adapter.
        waitUntil(() -> packs.adapter.getCount() == 2);
        ListView list = packs.findViewById(R.id.com_listview);
        assertEquals("整点报时", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());

        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent start = shadowOf(packs).getNextStartedService();
        // Confirming can start other services too; this skips over them until it reaches the
        // DownMusicServer intent.
        while (!start.getComponent().getClassName().equals(DownMusicServer.class.getName())) {
            start = shadowOf(packs).getNextStartedService();
        }
        // Robolectric does not run started services by itself, so the download service is built
        // and started here with the captured intent.
        Robolectric.buildService(DownMusicServer.class, start).create().startCommand(0, 1);
        waitUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File hour = new File(Environment.getExternalStorageDirectory(), "soclock/music/hour");
        // The hour pack must unpack to 24 files in soclock/music/hour.
        assertEquals(24, hour.list().length);

        // A play request with id 7 must come back as a play broadcast carrying id 7 and set the
        // player's source to hour/07.mp3.
        Bundle b = new Bundle();
        b.putInt("flag", 0);
        b.putInt("op", 1);
        b.putInt("class", 6);
        b.putInt("id", 7);
        app.startService(new Intent(app, MusicService.class).putExtras(b));
        runMusicService();
        assertEquals(7, lastBroadcast("app.so.util.music.play").getIntExtra("id", -1));
        assertEquals(DataSource.toDataSource(new File(hour, "07.mp3").getPath()),
                shadowOf(player()).getDataSource());
    }
}
