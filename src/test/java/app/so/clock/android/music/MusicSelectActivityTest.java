/*
 * Checks the ringtone picker opened from a clock editor, and the per-row play marks of the sound
 * adapter. The first test makes a 3-second record and opens the picker with the editor's music
 * button. It previews the record through the music service, ticks it, and confirms. It then hands
 * the result code 16 back to the editor, which saves it as a ClockMusic row. A second editor then
 * sees the record ticked. The second test drives SoundSelectAdapter directly, with a listener that
 * logs each action.
 */
package app.so.clock.android.music;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.clock.ClockSysSetActivity;
import app.so.clock.android.clock.adapter.SoundSelectAdapter;
import app.so.clock.android.dao.MusicManager;
import app.so.clock.android.model.Account;
import app.so.clock.android.model.ClockMusic;
import app.so.util.music.MusicItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ringtone picker opened from a clock editor's sound row. */
public class MusicSelectActivityTest extends MusicTestBase {

    /**
     * Taps the editor's sound row button; `next` builds the picker from the intent the editor
     * started.
     */
    private static MusicSelectActivity openFrom(ClockSysSetActivity editor) {
        editor.findViewById(R.id.btn_musicset).performClick();
        return next(editor);
    }

    @Test
    public void previewsAndHandsTheTickedSoundsBackToTheEditor() throws Exception {
        // The record lasts 3000 ms, which the row shows as 00:03.
        Account rec = record("晨练", 3000);
        ClockSysSetActivity editor = Robolectric.buildActivity(ClockSysSetActivity.class).setup().get();
        MusicSelectActivity picker = openFrom(editor);
        ListView list = picker.findViewById(R.id.com_listview);
        assertEquals("晨练", ((TextView) row(list, 0).findViewById(R.id.lst_title)).getText().toString());
        assertEquals("录音    2024-05-01 08:00  00:03",
                ((TextView) row(list, 0).findViewById(R.id.lst_desp)).getText().toString());

        row(list, 0).findViewById(R.id.img_view).performClick();
        // Running the service starts playback; the row's icon then turns to the stop picture.
        runMusicService();
        assertTrue(player().isPlaying());
        assertIcon(R.drawable.stop, row(list, 0).findViewById(R.id.img_view));

        // img_status ticks the row, and the confirm button returns it with result code 16.
        row(list, 0).findViewById(R.id.img_status).performClick();
        picker.findViewById(R.id.btn_confrime).performClick();
        assertEquals(16, shadowOf(picker).getResultCode());
        assertEquals("晨练", shadowOf(picker).getResultIntent().getStringExtra("name"));
        // Hands the picker's result to the editor as if the picker had returned.
        shadowOf(editor).receiveResult(picker.getIntent(), 16, shadowOf(picker).getResultIntent());
        // The editor saves its choice under clock id -3; type 2 marks it as a record.
        ArrayList<ClockMusic> saved = MusicManager.findByClockId(-3, db());
        assertEquals(1, saved.size());
        assertEquals(rec.id, saved.get(0).musicId);
        assertEquals(2, saved.get(0).type);

        // the next time the editor opens the picker, the sound is ticked
        MusicSelectActivity again = openFrom(Robolectric.buildActivity(ClockSysSetActivity.class).setup().get());
        assertIcon(R.drawable.schecked, row((ListView) again.findViewById(R.id.com_listview), 0)
                .findViewById(R.id.img_status));
    }

    /** Ringtone rows get no broadcast back: starting a second row clears the first one's mark. */
    @Test
    public void playingAnotherRowLetsTheFirstStartAgain() {
        ArrayList<MusicItem> items = new ArrayList<>();
        for (String title : new String[] {"铃声一", "铃声二"}) {
            MusicItem mi = new MusicItem();
            mi.title = title;
            items.add(mi);
        }
        List<String> actions = new ArrayList<>();
        // The listener logs each action code followed by the row title.
        SoundSelectAdapter adapter = new SoundSelectAdapter(app, items, (action, mi) -> actions.add(action + mi.title));
        View first = adapter.getView(0, null, null);
        View second = adapter.getView(1, null, null);
        first.findViewById(R.id.img_view).performClick();
        second.findViewById(R.id.img_view).performClick();
        // The third click must start the first row again (action 0) and not stop it, because
        // starting the second row cleared the first row's mark.
        first.findViewById(R.id.img_view).performClick();
        assertEquals(List.of("0铃声一", "0铃声二", "0铃声一"), actions);
        assertFalse(items.get(1).playing);
    }
}
